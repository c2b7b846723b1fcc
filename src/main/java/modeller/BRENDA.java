/*
 * Declares an empty class with no fields and a constructor that does nothing.
 */
package modeller;

public class BRENDA 
{

   
    public BRENDA ()
    {
    }    
   
}
