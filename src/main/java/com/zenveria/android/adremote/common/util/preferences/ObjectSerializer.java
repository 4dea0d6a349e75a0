package com.zenveria.android.adremote.common.util.preferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Utility class to serialize java objects to storage
 */
public class ObjectSerializer {

    /**
     * Serialize a Object
     *
     * @param object  Object to serialize (this serialize must implemented Serializable)
     * @return        String value serialized
     * @throws IOException
     */
    public static String serialize(Serializable object) throws IOException {
        // Null becomes "", which deserialize turns back into null.
        if(object==null){
            return "";
        }

        try {

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);

            oos.writeObject(object);
            // Closing flushes buffered bytes into baos before they are read.
            oos.close();

            return encodeBytes(baos.toByteArray());

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only on failure; errors are printed, not thrown.
        return null;
    }

    /**
     * Deserialize a String value
     *
     * @param serialized Serialized data in String
     * @return       Object deserialized
     * @throws IOException
     */
    public static Object deserialize(String serialized) throws IOException {
        if(serialized==null || serialized.length()==0){
            return null;
        }

        try {

            ByteArrayInputStream bais =new  ByteArrayInputStream(decodeBytes(serialized));
            ObjectInputStream ois = new ObjectInputStream(bais);
            return ois.readObject();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any decoding or read failure ends here instead of throwing.
        return null;

    }

    /**
     *  Encode a byte array a String
     *
     * @param bytes      byte array to encoding
     * @return           String of byte array encoding
     */
    public static String encodeBytes(byte[] bytes) {
        StringBuffer strBuf = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Each byte becomes two letters 'a'..'p', high nibble first: 0x3C gives "dm".
            strBuf.append((char) (((bytes[i] >> 4) & 0xF) + ((int) 'a')));
            strBuf.append((char) (((bytes[i]) & 0xF) + ((int) 'a')));
        }
        return strBuf.toString();
    }

    /**
     * Decode String to byte array
     *
     * @param encoded     String with data encoded
     * @return            byte array with data decoded
     */
    public static byte[] decodeBytes(String encoded) {
        // Expects an even-length string; an odd length reads past the end at i + 1.
        byte[] bytes = new byte[encoded.length() / 2];
        for (int i = 0; i < encoded.length(); i += 2) {
            char c = encoded.charAt(i);
            bytes[i / 2] = (byte) ((c - 'a') << 4);
            c = encoded.charAt(i + 1);
            // Adds the low nibble: "dm" gives 48 + 12 = 60, i.e. 0x3C.
            bytes[i / 2] += (c - 'a');
        }
        return bytes;
    }

}
