/*
 * Keeps string values in one RMS record store, one record per key, each stored as "#key#value".
 * readValue scans every record for the key marker and returns the text after it. writeValue
 * rewrites each matching record in place, or appends a new one through appendValue when none
 * match. Every call opens and closes the store itself. readValue returns an empty string when
 * nothing is found or on failure; writeValue returns an empty string on success and the exception
 * message on failure.
 */
package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * This class contains the methods for reading from and writing to the record store.
 */
public final class PreferenceStore
{
    // Name of the record store
    private static String recordStoreName = "moonglabsadsserver";
    // RecordStore
    private static RecordStore rs = null;

    // Constructor
    private PreferenceStore()
    {
    }

    /**
     * This method reads from the record store
     */
    public static String readValue(String key)
    {
        String str = "";
        String fullKey;
        try
        {
            rs = RecordStore.openRecordStore(recordStoreName, true);

            // Record IDs are read as the range 1 to getNumRecords().
            for (int i = 1; i <= rs.getNumRecords(); i++)
            {
                fullKey = "#" + key + "#";
                byte[] raw = rs.getRecord(i);
                String record = new String(raw);
                // The match is a substring test anywhere in the record, so when several records
                // match the last one wins; the value is everything after the marker, e.g. "#vol#5"
                // gives "5" for key "vol".
                if (record.indexOf(fullKey) >= 0)
                {
                    str = record.substring(record.indexOf(fullKey) + fullKey.length());
                }
            }
            rs.closeRecordStore();
        }
        catch (RecordStoreException ers)
        {
            str = "";
        }
        return str;
    }

    /**
     * This method writes to the record store
     */
    public static String writeValue(String key, String value)
    {
        String str = "";
        String fullKey;
        try
        {

            rs = RecordStore.openRecordStore(recordStoreName, true);

            for (int i = 1; i <= rs.getNumRecords(); i++)
            {
                fullKey = "#" + key + "#";
                byte[] raw = rs.getRecord(i);
                String record = new String(raw);
                if (record.indexOf(fullKey) >= 0)
                {
                    str = "#" + key + "#" + value;
                    // Every matching record is overwritten with the new value.
                    rs.setRecord(i, str.getBytes(), 0, str.getBytes().length);
                }
            }
            rs.closeRecordStore();

            // str is still the initial empty string only if no record matched, and in that case a
            // new record is appended.
            if (str == "")
            {
                return appendValue(key, value);
            }

            return "";
        }
        catch (RecordStoreException e)
        {
            return e.getMessage();
        }
    }

    private static String appendValue(String key, String value)
    {
        try
        {
            rs = RecordStore.openRecordStore(recordStoreName, true);
            String str = "#" + key + "#" + value;
            rs.addRecord(str.getBytes(), 0, str.getBytes().length);
            rs.closeRecordStore();
            return "";
        }
        catch (RecordStoreException e)
        {
            return e.getMessage();
        }
    }
}
