package com.zenveria.android.adremote.encryption;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.zenveria.android.adremote.common.application.AdRemoteApplication;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Holds one AES key in a password-protected keystore file in app-private storage. Output is Base64
 * of a random 16-byte IV followed by AES/CBC/PKCS5 ciphertext.
 */
public class Cryptography {
    /**
     * {@link android.util.Log} TAG
     */
    private static final String TAG = "Cryptography";
    /**
     * Transformation with algorithm, mode of operation and padding
     */
    private static final String TRANSFORMATION="AES/CBC/PKCS5Padding";

    /**
     * Algorithm name {@value #ALGORITHM} used for key generation and the cipher
     */
    private static final String ALGORITHM="AES";
    /**
     * Context of {@link #_instance}
     */
    private static Context ctx;
    /**
     * {@link com.zenveria.android.adremote.encryption.Cryptography} singleton Object
     */
    private static Cryptography _instance = null;

    /**
     * Returns the {@link Cryptography} singleton, creating it with the application context on first use.
     * @return the {@link Cryptography} instance
     */
    public static Cryptography getInstance() {
       // The first call builds the instance, and initConfig then makes sure a key file exists
       // before any encrypt or decrypt.
       if(_instance==null) {
           _instance=new Cryptography(AdRemoteApplication.getContext());
       }
       return _instance;
    }

    /**
     * Encapsules the private class of encryption and makes sure a key is stored
     * @param c the context of the application
     */
    private Cryptography(Context c) {
        // ctx is static and must be set before initConfig, because getKey and setKey read it.
        ctx=c;
        initConfig();
    }

    /**
     * Generates a 256-bit AES secret key
     * @return a secret key
     */
    public SecretKey generateKey() throws NoSuchAlgorithmException {
        SecureRandom secureRandom = null;
        SecretKey secretKey=null;
        try {
            secureRandom = new SecureRandom();
            KeyGenerator keyGenerator = KeyGenerator.getInstance(ALGORITHM);
            // 256 bits gives a 32-byte key.
            keyGenerator.init(256, secureRandom);
            secretKey = keyGenerator.generateKey();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Returns null when no AES generator is available. The exception is caught above, so
        // callers see null rather than the declared exception.
        return secretKey;
    }

    /**
     * Get the key AES
     * @return a secret key {@link SecretKey}
     */
    public SecretKey getKey()
    {
        SecretKey secretKey=null;

        try{
            KeyStore keyStore=KeyStore.getInstance(KeyStore.getDefaultType());
            char[] keyPassword = "passwordsecurekey123456789".toCharArray();
            // On first run the file does not exist. The exception is caught below and null is
            // returned, which initConfig takes as the signal to create a key.
            try (FileInputStream fileInputStream = ctx.openFileInput("keyStoreName")) {
                keyStore.load(fileInputStream, keyPassword);
            }
            // Returns null if the keystore has no entry under this alias.
            secretKey=(SecretKey)keyStore.getKey("aliasKey",keyPassword);
            return secretKey;
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            Log.d("Prueba", "KEY stored "+"exc" + ex.getMessage());
        }
        return secretKey;
    }

    /**
     * Sets the key
     * @param key the AES key {@linkplain #generateKey()}
     */
    public void setKey(SecretKey key) throws FileNotFoundException {
        try{
            KeyStore keyStore=KeyStore.getInstance(KeyStore.getDefaultType());
            char[] keyPassword = "passwordsecurekey123456789".toCharArray();
            // load the keystore to memory
            keyStore.load(null, null);
            //Set the key with alias
            keyStore.setKeyEntry("aliasKey", key, keyPassword, null);
            // MODE_PRIVATE replaces any existing file, and the keystore was loaded empty. A
            // previous key is therefore lost, and data encrypted with it can no longer be
            // decrypted.
            FileOutputStream fileOutputStream=ctx.openFileOutput("keyStoreName", ctx.MODE_PRIVATE);
            //***Key stored with a password
            keyStore.store(fileOutputStream,keyPassword);
            fileOutputStream.close();
        }catch(KeyStoreException | NoSuchAlgorithmException | CertificateException | IOException ex){
            ex.printStackTrace();
        }
    }

    /**
     * For first encryption
     */
    public void initConfig()
    {
        // check previous key
        SecretKey key=getKey();

        // check if the key is null
        if (key == null) {
            // if the key is null, it is the first time will be generated
            try {
                // Any failure in getKey, not only a missing file, leads here and replaces the
                // stored key.
                key = generateKey();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
            // validate the key is not null
            if (key != null) {
                try {
                    setKey(key);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Encrypt an string message
     * @param message the unencrypted message
     * @return an encrypted message
     */
    public  String encrypt(String message)
    {
        //Random Initialization Vector with 16 byte or 128 bit, stored in front of the ciphertext
        byte[] initVector=new byte[16];
        new SecureRandom().nextBytes(initVector);
        IvParameterSpec ivParameterSpec=new IvParameterSpec(initVector);

        byte[] encryptedMessage = null;

        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // Recovers the key previously stored under "aliasKey"
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(getKey().getEncoded(), ALGORITHM), ivParameterSpec);
            // getBytes uses the platform default charset, and decrypt rebuilds the String with the
            // same default. Both sides must run with the same charset.
            byte[] cipherText = cipher.doFinal(message.getBytes());
            // Layout is IV(16) then ciphertext padded up to a multiple of 16. A 5-byte message
            // gives 16 + 16 = 32 bytes, which is 44 Base64 characters plus the line break added by
            // Base64.DEFAULT.
            encryptedMessage = new byte[initVector.length + cipherText.length];
            System.arraycopy(initVector, 0, encryptedMessage, 0, initVector.length);
            System.arraycopy(cipherText, 0, encryptedMessage, initVector.length, cipherText.length);
        } catch (InvalidKeyException | IllegalBlockSizeException | BadPaddingException | InvalidAlgorithmParameterException | NoSuchAlgorithmException | NoSuchPaddingException e) {
            e.printStackTrace();
        }
        return Base64.encodeToString(encryptedMessage,Base64.DEFAULT);
    }

    /**
     * Decrypt an encrypted message
     * @param encryptedMessage the encrypted message
     * @return the original message
     */
    public  String decrypt(String encryptedMessage)
    {
        byte[] encryptedBytesMessage= Base64.decode(encryptedMessage.getBytes(),Base64.DEFAULT);
        byte[] decryptedMessage = null;

        //Initialization Vector with 16 byte or 128 bit, read from the front of the message
        int ivLength = 16;
        // Input shorter than the IV cannot hold a message and yields an empty string.
        if (encryptedBytesMessage == null || encryptedBytesMessage.length < ivLength) {
            return new String(new byte[0]);
        }
        // The IV is the first 16 bytes written by encrypt, and the ciphertext starts right after
        // it.
        IvParameterSpec ivParameterSpec=new IvParameterSpec(encryptedBytesMessage, 0, ivLength);

        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // Recovers the key previously stored
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(getKey().getEncoded(), ALGORITHM), ivParameterSpec);
            // decode
            decryptedMessage = cipher.doFinal(encryptedBytesMessage, ivLength, encryptedBytesMessage.length - ivLength);
        } catch (InvalidKeyException | IllegalBlockSizeException | BadPaddingException | InvalidAlgorithmParameterException | NoSuchAlgorithmException | NoSuchPaddingException e) {
            e.printStackTrace();
        }
        // A wrong key, bad padding or any other caught failure also returns an empty string.
        // Callers cannot tell that apart from an empty plaintext.
        return new String(decryptedMessage == null ? new byte[0]:decryptedMessage);
    }
}
