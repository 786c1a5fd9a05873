/*
 * A value with a display label and extra text. toString returns the label, so widgets that call
 * toString display it. The three-argument constructor uses row id 0.
 */
package unnamed;

public class LabeledItem
{
    private final long rowId;
    public String value;
    public String label;
    public String extra;
    
    public LabeledItem ( long rowId, String value, String label, String extra )
    {
        this.rowId = rowId;
        this.value = value;
        this.label = label;
        this.extra = extra;
    }
    
    public LabeledItem ( String value, String label, String extra )
    {
        this ( 0, value, label, extra );
    }
    
    @Override
    public String toString ()
    {
        return label;
    }
}
