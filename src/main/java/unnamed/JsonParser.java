package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class parses a JSON object and gives its values by key.
 */
public final class JsonParser
{

    private Hashtable values = new Hashtable();    // the object's values by key; null values are left out

    /**
     * Constructor; parses the JSON object in the text.
     */
    public JsonParser(String text) throws JsonException
    {
        this(new JsonReader(text));
    }

    /**
     * Constructor; parses the next JSON object from a <code>JsonReader</code>.
     */
    public JsonParser(JsonReader reader) throws JsonException
    {
        if (reader.readChar() != '{')
        {
            throw reader.syntaxError("A JSON object must begin with '{'");
        }
        if (reader.readChar() == '}')
        {
            return;
        }
        reader.unread();
        for (;;)
        {
            Object key = reader.readValue();
            if (key == null)
            {
                throw reader.syntaxError("Missing key");
            }
            if (reader.readChar() != ':')
            {
                throw reader.syntaxError("Expected a ':' after a key");
            }
            Object value = reader.readValue();
            if (value != null)
            {
                values.put(key.toString(), value);
            }
            switch (reader.readChar())
            {
                case ';':
                case ',':
                    if (reader.readChar() == '}')
                    {
                        return;
                    }
                    reader.unread();
                    break;
                case '}':
                    return;
                default:
                    throw reader.syntaxError("Expected a ',' or '}'");
            }
        }
    }

    /**
     * Returns the value of the key as text; true, numbers, objects and arrays come back as their
     * JSON text.
     */
    public String getString(String key) throws JsonException
    {
        Object value = values.get(key);
        if (value == null)
        {
            throw new JsonException("JsonParser[" + encode(key) + "] not found.");
        }
        return value.toString();
    }

    /**
     * Encodes a value as JSON text: strings are quoted and escaped, null is null, and numbers,
     * booleans, objects and arrays are their own text.
     */
    public static String encode(Object value)
    {
        if (value == null)
        {
            return "null";
        }
        if (!(value instanceof String))
        {
            return value.toString();
        }
        String string = (String) value;
        StringBuffer sb = new StringBuffer("\"");
        for (int i = 0; i < string.length(); i++)
        {
            char c = string.charAt(i);
            switch (c)
            {
                case '"':
                case '\\':
                    sb.append('\\').append(c);
                    break;
                case '\b':
                    sb.append("\\b");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\f':
                    sb.append("\\f");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                default:
                    if (c < ' ')
                    {
                        String hex = Integer.toHexString(c);
                        sb.append("\\u0000".substring(0, 6 - hex.length())).append(hex);
                    }
                    else
                    {
                        sb.append(c);
                    }
            }
        }
        return sb.append('"').toString();
    }

    /**
     * Constructs a string containing a JSON representation of the object.
     */
    public final String toString()
    {
        StringBuffer sb = new StringBuffer("{");
        for (Enumeration keys = values.keys(); keys.hasMoreElements();)
        {
            Object key = keys.nextElement();
            if (sb.length() > 1)
            {
                sb.append(',');
            }
            sb.append(encode(key)).append(':').append(encode(values.get(key)));
        }
        return sb.append('}').toString();
    }
}
