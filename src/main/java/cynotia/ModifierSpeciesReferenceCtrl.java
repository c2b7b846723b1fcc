package cynotia;

/* 
 * A helper class that controls the interaction between modifierSpeciesref the other SBML entities
 */
public class ModifierSpeciesReferenceCtrl {
}
