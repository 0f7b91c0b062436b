package unnamed;

import java.util.Vector;

/**
 * This class contains the methods for processing a JSON array.
 */
public final class JsonArray
{

    private Vector elements;    // the elements in the array 

    /**
     * Constructor; constructs a JsonArray with no elements.
     */
    public JsonArray()
    {
        elements = new Vector();
    }

    /**
     * Constructor; parses the elements from the JSON array using a <code>JsonReader</code>
     */
    public JsonArray(JsonReader reader) throws JsonException 
    {
        this();

        reader.readChar();
        // check for an empty array
        if (reader.readChar() == ']')
        {
            return;
        }
        reader.unread();
        for (;;)
        {
            // In JSON, elements can be missing; they will be represented by null
            if (reader.readChar() == ',')
            {
                reader.unread();
                elements.addElement(null);
            }
            else
            {
                reader.unread();
                // Parse the next element
                elements.addElement(reader.readValue());
            }
            // Check for a delimiter
            switch (reader.readChar())
            {
                case ';':      // it's not valid in JSON, but let's tolerate it
                case ',':
                    // check for a trailing , before closing ]
                    if (reader.readChar() == ']')
                    {
                        return;
                    }
                    reader.unread();
                    break;
                case ']':
                    return;
                default:
                    throw reader.syntaxError("Expected a ',' or ']'");
            }
        }
    }

    /**
     * Joins the encoded elements, putting the separator between them
     */
    private String join(String separator) throws JsonException 
    {
        int len = elements.size();
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < len; i += 1)
        {
            if (i > 0)
            {
                sb.append(separator);
            }
            sb.append(JsonParser.encode(elements.elementAt(i)));
        }
        return sb.toString();
    }

    /**
     * Constructs a string containing a JSON representation of the array.
     * 
     * @see java.lang.Object#toString()
     */
    public final String toString()
    {
        String string;
        try
        {
            string = '[' + join(",") + ']';
        }
        catch (Exception ignore)
        {
            string = null;
        }
        return string;
    }
}
