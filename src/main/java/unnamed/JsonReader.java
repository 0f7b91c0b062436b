package unnamed;

/**
 * Reads JSON text one character or one value at a time, for JsonParser and JsonArray.
 */
public final class JsonReader
{

    private String text;    // the JSON text
    private int index;      // the position of the next character

    public JsonReader(String text)
    {
        this.text = text;
    }

    /**
     * Returns the next character, or 0 past the end of the text.
     */
    private char next()
    {
        char c = index < text.length() ? text.charAt(index) : 0;
        index++;
        return c;
    }

    /**
     * Returns the next character that is not white space, or 0 past the end of the text.
     */
    public char readChar()
    {
        char c;
        do
        {
            c = next();
        }
        while (c != 0 && c <= ' ');
        return c;
    }

    /**
     * Steps back one character, so that the last one read is read again.
     */
    public void unread()
    {
        index--;
    }

    /**
     * Reads the next value: a string, a number, true, false, null (returned as null), an object
     * (a JsonParser) or an array (a JsonArray).
     */
    public Object readValue() throws JsonException
    {
        char c = readChar();
        switch (c)
        {
            case '"':
            case '\'':
                return readString(c);
            case '{':
                unread();
                return new JsonParser(this);
            case '[':
                unread();
                return new JsonArray(this);
            default:
                break;
        }
        // an unquoted value runs to the next delimiter
        StringBuffer sb = new StringBuffer();
        while (c > ' ' && ",:]}/\\\"[{;=#".indexOf(c) < 0)
        {
            sb.append(c);
            c = next();
        }
        unread();
        String s = sb.toString();
        if (s.equals("true"))
        {
            return Boolean.TRUE;
        }
        if (s.equals("false"))
        {
            return Boolean.FALSE;
        }
        if (s.equals("null"))
        {
            return null;
        }
        try
        {
            return new Long(Long.parseLong(s));
        }
        catch (NumberFormatException e)
        {
        }
        try
        {
            return new Double(Double.parseDouble(s));
        }
        catch (NumberFormatException e)
        {
            throw syntaxError(s.length() == 0 ? "Missing value" : "Unexpected value " + s);
        }
    }

    /**
     * Reads the characters up to the closing quote, turning escapes into the characters they
     * stand for.
     */
    private String readString(char quote) throws JsonException
    {
        StringBuffer sb = new StringBuffer();
        for (;;)
        {
            char c = next();
            if (c == 0 || c == '\n' || c == '\r')
            {
                throw syntaxError("Unterminated string");
            }
            if (c == quote)
            {
                return sb.toString();
            }
            if (c == '\\')
            {
                c = next();
                switch (c)
                {
                    case 'b':
                        c = '\b';
                        break;
                    case 't':
                        c = '\t';
                        break;
                    case 'n':
                        c = '\n';
                        break;
                    case 'f':
                        c = '\f';
                        break;
                    case 'r':
                        c = '\r';
                        break;
                    case 'u':
                        if (index + 4 > text.length())
                        {
                            throw syntaxError("Bad unicode escape");
                        }
                        try
                        {
                            c = (char) Integer.parseInt(text.substring(index, index + 4), 16);
                        }
                        catch (NumberFormatException e)
                        {
                            throw syntaxError("Bad unicode escape");
                        }
                        index += 4;
                        break;
                    case 0:
                        throw syntaxError("Unterminated string");
                    default:
                        // \" \' \\ \/ stand for the character itself
                        break;
                }
            }
            sb.append(c);
        }
    }

    /**
     * Makes a JsonException that tells where in the text the error is.
     */
    public JsonException syntaxError(String message)
    {
        return new JsonException(message + " at character " + index);
    }
}
