/*
 * Passes size and the ordered flag straight to OrderedStore and adds nothing.
 */
package unnamed;

public final class FlaggedValue extends OrderedStore
{
   public FlaggedValue(int size, boolean ordered) 
   {
       super(size, ordered);
   }
}
