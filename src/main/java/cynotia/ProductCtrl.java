package cynotia;

import java.util.List;

import org.sbml.jsbml.ListOf;
import org.sbml.jsbml.Model;
import org.sbml.jsbml.Reaction;
import org.sbml.jsbml.SpeciesReference;

/** A helper class that controls the interaction between product and the other
 * SBML entities
 */
public class ProductCtrl {
    SpeciesReferenceCtrl speciesReferenceCtrl = new SpeciesReferenceCtrl();

    /**
     * Matches on the referenced species id. The first match wins, and null is returned when
     * nothing matches.
     */
    public SpeciesReference getProduct(Reaction reaction, String species) {
        for (SpeciesReference product : reaction.getListOfProducts()) {
            if (product.getSpecies().equals(species)) {
                return product;
            }
        }
        return null;

    }

    public boolean addProductList(Model model, String reactionId, ListOf<SpeciesReference> productList) {
        // Replaces the whole product list instead of merging into it. Always returns true.
        model.getReaction(reactionId).setListOfProducts(productList);
        return true;
    }

    /**
     * This function add the @param product for the a valid reactionId. For
     * addProduct to be done successfully, the given product must be valid
     * and new.
     *
     * @param model
     * @param reactionId
     * @param product
     * @return true if addProduct is done successfully
     */    
    public boolean addProduct(Model model, String reactionId, SpeciesReference product) {
        if (!isValid(model, product)) {
            return false;
        }
        // A duplicate is decided by equals against the existing products, after the validity check
        // has passed.
        if (!isNew(model, reactionId, product)) {
            return false;
        }
        model.getReaction(reactionId).addProduct(product);
        return true;

    }

    /**
     * This function check the validates the producte. It uses another class
     * called spcieReferenceCtrl to check the validity.
     *
     * @param model
     * @param product
     * @return true if SpieciesReferenceCtrl aprouve the product is valid.
     */
    public boolean isValid(Model model, SpeciesReference product) {
        // Validity is decided entirely by SpeciesReferenceCtrl.
        return speciesReferenceCtrl.isValid(model, product);
    }

    /**
     * This function checks if a product exists in the model. It returns true if
     * the product is new.
     *
     * @param model
     * @param reactionId
     * @param product
     * @return true if a product is new
     */
    private boolean isNew(Model model, String reactionId, SpeciesReference product) {
        for (SpeciesReference p : model.getReaction(reactionId).getListOfProducts()) {
            if (p.equals(product)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The function checks the validity of the new product and it is an
     * acceptable change. Then it will update it in the model.
     *
     * @param model
     * @param reactionId
     * @param oldProduct
     * @param newProduct
     * @return true if a product is succesfully updated.
     */
        public boolean updateProduct(Model model, String reactionId, SpeciesReference oldProduct, SpeciesReference newProduct) {
        System.out.println("updateProduct 1: ");
        
        if (!isValid(model, newProduct)) {
            return false;
        }
        System.out.println("updateProduct 12: ");
        
        // An unchanged product counts as success only after the new one has passed the validity
        // check.
        if(oldProduct.equals(newProduct)) {
            return true;
        }
                System.out.println("updateProduct 123: ");

        // Whether the change is allowed is decided by SpeciesReferenceCtrl.
        if(!speciesReferenceCtrl.isAcceptableChange(model, oldProduct, newProduct)){
            return false;
        }
        System.out.println("updateProduct 1234: ");

        // The index is read before the removal so the new product keeps the old one's position.
        // When the list no longer counts as set, addProduct is used instead.
        int index = model.getReaction(reactionId).getListOfProducts().indexOf(oldProduct);
        model.getReaction(reactionId).getListOfProducts().remove(oldProduct);
        if (model.getReaction(reactionId).isSetListOfProducts()) {
            model.getReaction(reactionId).getListOfProducts().add(index, newProduct);
        } else {
            model.getReaction(reactionId).addProduct(newProduct);
        }  System.out.println("updateProduct 12345: ");

        return true;

    }

    public boolean removeProduct(Model model, String reactionId, SpeciesReference product) {
        // Dependents are removed before the product leaves the list. This runs even when the
        // product is not in this reaction's list.
        speciesReferenceCtrl.removeDependents(model, product);
        return model.getReaction(reactionId).getListOfProducts().remove(product);
    }

    public boolean removeProduct(Model model, String reactionId, String id){
        // The product is looked up by id. The inner result is dropped, so this always returns
        // true.
        removeProduct(model, reactionId, model.getReaction(reactionId).getProduct(id));
        return true;
    }

        public boolean removeProducts(Model model, String reactionId, List<SpeciesReference> productList) {
        for (SpeciesReference product : productList) {
            // Per-item results are ignored, so the call returns true even when nothing was
            // removed.
            removeProduct(model, reactionId, product);
        }
        return true;

    }

    public boolean removeProductList(Model model, String reactionId) {
        // An unset list counts as already removed and gives true.
        return model.getReaction(reactionId).isSetListOfProducts() ? model.getReaction(reactionId).unsetListOfProducts() : true;
    }

}
