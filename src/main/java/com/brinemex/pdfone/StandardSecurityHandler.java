package com.brinemex.pdfone;

import com.brinemex.pdfone.filters.PdfCCITT4DecodeFilter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class StandardSecurityHandler implements Encryptor {
    protected EncryptionSettings encryptDictInfo;
    protected String passwordProvidedByUser = EMPTY_STRING;
    private static final byte MARKER_A = 97;
    private static final byte MARKER_D = 100;
    private static final byte TRUE_FLAG = 84;
    private static final byte FALSE_FLAG = 70;
    private static final byte MARKER_B = 98;
    private static final String EMPTY_STRING = "";
    private static final String PROVIDER_NAME = "";
    private static final String ALTERNATE_SUFFIX = "";
    private byte[] encryptionKey;
    private boolean providerRegistered;
    private PdfEncryption encryption;
    private static final String AES_ALGORITHM = "AES";
    private Cipher decryptCipher;
    private Cipher encryptCipher;
    private String transformation = EMPTY_STRING;
    
    
    public byte[] decrypt(byte[] data, int objNum, int genNum, boolean isEncryption, boolean alwaysUseRC4, boolean isString) throws PdfException {
        if (data.length == 0) {
            return data;
        }   
        
        byte[] decryptedDta = null;
        
        try {
            
                String transString = PdfRect.decodeText("") + transformation;
                
                if (decryptCipher == null)
                    decryptCipher = Cipher.getInstance(transString, PROVIDER_NAME);
                
                SecretKeySpec key = new SecretKeySpec(encryptionKey, AES_ALGORITHM);
                
                // the first 16 bytes of the data hold the IV
                byte[] iv = new byte[16];
                if (data.length >= 16) 
                    System.arraycopy(data, 0, iv, 0, 16);
                    
                IvParameterSpec ivSpec = new IvParameterSpec(iv);
                
                decryptCipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
                
                try {
                    
                    decryptedDta = decryptCipher.doFinal(data);
                    
                } 
                catch(BadPaddingException bpe) {
                    
                    // retry with another transformation
                    if (transformation.equals("")) { 
                        transformation = ALTERNATE_SUFFIX;
                        transString = PdfCCITT4DecodeFilter.xorString("") + transformation;
                    }
                    else 
                          if (transformation.equals("")) {
                        transformation = EMPTY_STRING;
                        transString = PdfRect.decodeText("") + transformation;
                          }      
                    
                    decryptCipher = Cipher.getInstance(transString, PROVIDER_NAME);
            
                    decryptCipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
                    decryptedDta = decryptCipher.doFinal(data);
                }       
                
                if (transformation.equals("")) {
                    decryptedDta = trimTrailingZeros(decryptedDta);
                }
                    
                if (decryptedDta != null && decryptedDta.length >= 16) {
                    byte[] resArr = new byte[decryptedDta.length - 16];

                    System.arraycopy(decryptedDta, 16, resArr, 0, decryptedDta.length - 16);
                    decryptedDta = resArr;
                }
                else
                    decryptedDta = new byte[0];
            
        }
        catch (InvalidKeyException ex) {
            throw new PdfException(
        PdfMessages.getString(PdfCCITT4DecodeFilter.xorString("")), ex);
        } 
        catch (Exception ex) {
            throw new PdfException(
        PdfMessages.getString(PdfRect.decodeText("")), ex);     
        }
        
        
        return decryptedDta;
    }
    
    public StandardSecurityHandler(PdfEncryption encObject) {
        encryption = encObject;
    }
    
    private byte[] trimTrailingZeros(byte[] dec) {
        if (dec == null || dec.length == 0)
            return dec;
        
        int j = 0;
        for (int i = dec.length - 1; i >= 0 && dec[i] == 0; i--)
            j++;
        
        byte[] result = new byte[dec.length - j];
        System.arraycopy(dec, 0, result, 0, result.length);
        
        return result;
    }
 
    
    private void computePermsEntry() throws PdfException {
        
        
        try {
            
            byte[] baBytes = new byte[16];

            baBytes[4] = 1;
            baBytes[5] = 1;
            baBytes[6] = 1;
            baBytes[7] = 1;

            // permissions, little-endian
            int permissions = encryptDictInfo.permissions;
            baBytes[0] = (byte) (permissions >> 0);
            baBytes[1] = (byte) (permissions >> 8);
            baBytes[2] = (byte) (permissions >> 16);
            baBytes[3] = (byte) (permissions >> 24);

            baBytes[8] = encryptDictInfo.isMetaDataEncrypted.getBooleanValue() ? TRUE_FLAG : FALSE_FLAG;

            baBytes[9] = MARKER_A;
            baBytes[10] = MARKER_D;
            baBytes[11] = MARKER_B;

            baBytes[12] = 101;
            baBytes[13] = 102;
            baBytes[14] = 103;
            baBytes[15] = 104;

            Cipher cipher = null;

            cipher = Cipher.getInstance(PdfCCITT4DecodeFilter.xorString(""), PROVIDER_NAME);
            SecretKeySpec key = new SecretKeySpec(encryptionKey, AES_ALGORITHM);

            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] permsBytes = cipher.doFinal(baBytes);
            
            encryptDictInfo.permsBytes = permsBytes;
            
        }
        catch (InvalidKeyException ikex) {
            throw new PdfException(PdfMessages.getString(PdfRect.decodeText("")), ikex);
        }
        catch (Exception ex) {
            throw new PdfException(PdfMessages.getString(PdfCCITT4DecodeFilter.xorString("")), ex);
        }
        
        
    }
  
    public void setupAllKeys(String userPassword, String ownerPassword,
                             int keyLength) throws PdfException {
              
        registerProvider();
        encryptDictInfo = new EncryptionSettings();
        encryptDictInfo.permissions = encryption.permissions;
        
        try {
            SecureRandom random = SecureRandom.getInstance(PdfRect.decodeText(""));
    
            encryptionKey = random.generateSeed(32);
      
            encryption.userPwd = userPassword;
            encryption.ownerPwd = ownerPassword;
          
            computeUserEntries();
            computeOwnerEntries();
            computePermsEntry();
        }
        catch (Exception ex) {
           throw new PdfException(PdfMessages.getString(PdfCCITT4DecodeFilter.xorString("")), ex);
        }
    }

    private boolean checkUserPassword(String encPassword) throws PdfException{
 
        byte[] userPassword = encodeString(encPassword);
     
        byte[] bytes = null;
      
        MessageDigest md = null;
     
        try {
            md = MessageDigest.getInstance(PdfCCITT4DecodeFilter.xorString(""));
        }
        catch (NoSuchAlgorithmException nsae) {
            throw new PdfException(
        PdfMessages.getString(PdfRect.decodeText("")));
        }
    
        md.update(userPassword, 0, userPassword.length); 
        md.update(encryptDictInfo.user_ValidationSalt, 0, 8);
        
        bytes = md.digest();
      
        boolean valid = true;
    
        int i = 0;
      
        for (i = 0; i < bytes.length; i++) {
            if (bytes[i] != encryptDictInfo.userPassword[i]) {
                valid = false;
                break;
            }
       
        }
      
        if (valid) {
            computeFileKey(encPassword, false);
            checkPermissions();
        }
   
   
        return valid;
    }
 
    private boolean checkPermissions() throws PdfException {
        byte[] permsBytes = null;
        boolean valid = false;
    
    
        try {
            Cipher cipher = Cipher.getInstance(PdfCCITT4DecodeFilter.xorString(""), PROVIDER_NAME);
        
            SecretKeySpec key = new SecretKeySpec(encryptionKey, AES_ALGORITHM);
      
            cipher.init(Cipher.DECRYPT_MODE, key);
            permsBytes = cipher.doFinal(encryptDictInfo.permsBytes);
      

            int decodedPermsBytes = (permsBytes[0] & 0xFF) << 0 | (permsBytes[1] & 0xFF) << 8 | (permsBytes[2] & 0xFF) << 16 | (permsBytes[3] & 0xFF) << 24;
      
            boolean metaPresent = encryptDictInfo.isMetaDataEncrypted.getBooleanValue();
      
            boolean metaEncryptedFlag = (permsBytes[8] == TRUE_FLAG) && metaPresent ? true : 
        (permsBytes[8] == FALSE_FLAG) && !metaPresent ? true : false;
      
            if ((permsBytes[9] == MARKER_A) && (permsBytes[10] == MARKER_D) && (permsBytes[11] == MARKER_B) && (decodedPermsBytes == encryptDictInfo.permissions) && (metaEncryptedFlag))
                valid = true;
      
            if (!valid && decodedPermsBytes != encryptDictInfo.permissions) {
                encryptDictInfo.permissions = decodedPermsBytes;
                encryption.permissions = encryptDictInfo.permissions;
            }
      
        }
        catch (InvalidKeyException ikex) {
            throw new PdfException(PdfMessages.getString(PdfRect.decodeText("")), ikex);
        }
        catch (Exception ex) {
            throw new PdfException(PdfMessages.getString(PdfCCITT4DecodeFilter.xorString("")), ex);
        }
   
        return valid;
    }
 
    private boolean checkOwnerPassword(String encPassword) throws PdfException{
        
        byte[] ownerPassword = encodeString(encPassword);
        byte[] bytes = null;
        MessageDigest md = null;
    
        try {
            md = MessageDigest.getInstance(PdfRect.decodeText(""));
        } 
        catch (NoSuchAlgorithmException nsae) {
            throw new PdfException(
        PdfMessages.getString(PdfCCITT4DecodeFilter.xorString("")));
        }
    
        md.update(ownerPassword, 0, ownerPassword.length);
   
        md.update(encryptDictInfo.owner_ValidationSalt, 0, 8);
       
        md.update(encryptDictInfo.userPassword, 0, 48);
         
        bytes = md.digest();
    
        boolean valid = true;
    
        int i = 0;
    
        for (i = 0; i < bytes.length; i++) {
            if (bytes[i] != encryptDictInfo.ownerPassword[i]) {
                valid = false;
                break;
            }
        }
   
        if (valid) {
            computeFileKey(encPassword, true);
            checkPermissions();
        }
   
        return valid;
    }
 
    public void verifyPassword(PdfStdDocument d, String password) throws IOException, PdfException {
        registerProvider();
        encryptDictInfo = new EncryptionSettings();
        encryptDictInfo.loadEncryption(d); 
    
        if (!checkOwnerPassword(password)) {
            if (!checkUserPassword(password))
                throw new PdfException(
        PdfMessages.getString(PdfRect.decodeText("")));
      
            d.isOwner = false;
        }
    
        passwordProvidedByUser = password;
    
        if (encryptDictInfo.isAES_256Bit)
            encryption.setLevel(3);  
        
        d.reader.encryption = encryption;
    }
    private void computeUserEntries() throws PdfException { // digest computation for user
            
            byte[] bytes = null;
            SecureRandom random = null;
            
            try {
                random = SecureRandom.getInstance(PdfRect.decodeText(""));
                byte[] U_validSalt = random.generateSeed(16);

                byte[] userValidationSalt = new byte[8];
                System.arraycopy(U_validSalt, 0, userValidationSalt, 0, 8);
                encryptDictInfo.user_ValidationSalt = userValidationSalt;
   
                byte[] userKeySalt = new byte[8];
                System.arraycopy(U_validSalt, 8, userKeySalt, 0, 8);
                encryptDictInfo.user_KeySalt = userKeySalt;
 
                byte[] uBytes = new byte[127];
                byte[] userPasswd = encodeString(encryption.userPwd);
  
                 MessageDigest md = null;

                 md = MessageDigest.getInstance(PdfCCITT4DecodeFilter.xorString(""));

                 md.update(userPasswd, 0, userPasswd.length);
                 md.update(userValidationSalt, 0, 8);
          
                 bytes = md.digest();
 
                 uBytes = new byte[127];
 
                 System.arraycopy(bytes, 0, uBytes, 0, 32);
  
                 System.arraycopy(userValidationSalt, 0, uBytes, 32, 8);
  
                 System.arraycopy(userKeySalt, 0, uBytes, 40, 8);
 
                 encryptDictInfo.userPassword = uBytes;
                 
                bytes = null;
   
                md = MessageDigest.getInstance(PdfRect.decodeText(""));

                md.update(userPasswd, 0, userPasswd.length);
                md.update(userKeySalt, 0, 8);
                bytes = md.digest();
 
                Cipher cipher = Cipher.getInstance(PdfCCITT4DecodeFilter.xorString(""), PROVIDER_NAME);
 
                SecretKeySpec key = new SecretKeySpec(bytes, AES_ALGORITHM);
                IvParameterSpec ivSpec = new IvParameterSpec(new byte[16]);
                
                cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);
  
                byte[] ueBytes = cipher.doFinal(encryptionKey);
  
                encryptDictInfo.ueBytes = ueBytes;
            }
            catch (InvalidKeyException ikex) {
                throw new PdfException(
        PdfMessages.getString(PdfRect.decodeText("")), ikex);
            }
            catch (Exception ex) {
                throw new PdfException(
        PdfMessages.getString(PdfCCITT4DecodeFilter.xorString("")), ex);
            }
        
    }
    private void computeFileKey(String encryptionPassword, boolean fromOwnerPassword) throws PdfException {
            
            byte[] passwd = encodeString(encryptionPassword);
        
 
            if (passwd.length > 127) {
                byte[] newPasswd = new byte[127];
              
                System.arraycopy(passwd, 0, newPasswd, 0, 127);
              
            }
        
            if (fromOwnerPassword) {
            
                try {
                     MessageDigest md = MessageDigest.getInstance(PdfRect.decodeText(""));
                  
                     md.update(passwd, 0, passwd.length);
                     md.update(encryptDictInfo.owner_KeySalt, 0, 8);
                     md.update(encryptDictInfo.userPassword, 0, 48);
                  
                     byte[] bytes = md.digest();
                  
                     Cipher cipher = Cipher.getInstance(PdfCCITT4DecodeFilter.xorString(""), PROVIDER_NAME);
                  
                     byte[] iv = new byte[16];
                     IvParameterSpec ivSpec = new IvParameterSpec(iv);
                  
                     cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(bytes, AES_ALGORITHM), ivSpec);
                     encryptionKey = cipher.doFinal(encryptDictInfo.oeBytes);
                }
                catch (InvalidKeyException ikex) {
                    throw new PdfException(PdfMessages.getString(PdfRect.decodeText("")), ikex);
                }
                 catch (Exception ex) {
                    throw new PdfException(PdfMessages.getString(PdfCCITT4DecodeFilter.xorString("")), ex);
                }
                
            }
            else
                try {
                    MessageDigest md = MessageDigest.getInstance(PdfRect.decodeText(""));
          
                    md.update(passwd, 0, passwd.length);
                    md.update(encryptDictInfo.user_KeySalt, 0, 8);
          
                    byte[] bytes = md.digest();
          
                    Cipher cipher = Cipher.getInstance(PdfCCITT4DecodeFilter.xorString(""), PROVIDER_NAME);
         
                    
                    byte[] iv = new byte[16];
                    IvParameterSpec ivSpec = new IvParameterSpec(iv);
                    SecretKeySpec key = new SecretKeySpec(bytes, AES_ALGORITHM);
                    cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
                    encryptionKey = cipher.doFinal(encryptDictInfo.ueBytes);
                }
                catch (InvalidKeyException ikex) {
                    throw new PdfException(
        PdfMessages.getString(PdfRect.decodeText("")), ikex);
                }
                catch (Exception e) {
                    throw new PdfException(PdfMessages.getString(PdfCCITT4DecodeFilter.xorString("")), e);
                }
        
    }
    private synchronized void registerProvider() throws PdfException {
        if (providerRegistered)
            return;
    
        String providerClassName = PdfRect.decodeText("");
    
        try {
            Provider crypto2P = null;
      
            Class cryptoProviderClass = null;
      
            try {
                cryptoProviderClass = Class.forName(providerClassName);
            } catch (ClassNotFoundException e) {
                throw new PdfException(PdfMessages.getString(PdfCCITT4DecodeFilter.xorString("")));
            }
      
            Object o = cryptoProviderClass.newInstance();

            Security.addProvider((Provider)o);
      
            providerRegistered = true;
        }
        catch (Exception ex) {
            throw new PdfException(ex.getMessage());
        }
    
    }
    private byte[] encodeString(String strToEncode) {
        byte[] asciiArray = null;
         
        try {
            return strToEncode.getBytes(PdfRect.decodeText(""));
        }
        catch (UnsupportedEncodingException uee) {
            asciiArray = strToEncode.getBytes();
            return asciiArray;
        }
    }
    private void computeOwnerEntries() throws PdfException {
        
        byte[] bytes = null;
        SecureRandom random = null;
        
        try {
            random = SecureRandom.getInstance(PdfCCITT4DecodeFilter.xorString(""));
            byte[] O_validationSalt = random.generateSeed(16);

            byte[] ownerValidationSalt = new byte[8];
            System.arraycopy(O_validationSalt, 0, ownerValidationSalt, 0, 8);
  
            encryptDictInfo.owner_ValidationSalt = ownerValidationSalt;

            byte[] ownerKeySalt = new byte[8];
            System.arraycopy(O_validationSalt, 8, ownerKeySalt, 0, 8);
  
            encryptDictInfo.owner_KeySalt = ownerKeySalt;

            byte[] oBytes = new byte[127];
            byte[] encPassword = encodeString(encryption.ownerPwd);
  
            MessageDigest md = MessageDigest.getInstance(PdfRect.decodeText(""));
  
            md.update(encPassword, 0, encPassword.length);
            md.update(ownerValidationSalt, 0, 8);
            md.update(encryptDictInfo.userPassword, 0, 48);

            bytes = md.digest();

            oBytes = new byte[127];

            System.arraycopy(bytes, 0, oBytes, 0, 32);

            System.arraycopy(ownerValidationSalt, 0, oBytes, 32, 8);

            System.arraycopy(ownerKeySalt, 0, oBytes, 40, 8);

            encryptDictInfo.ownerPassword = oBytes;
  
            bytes = null;
  
            md = MessageDigest.getInstance(PdfCCITT4DecodeFilter.xorString(""));
 
            md.update(encPassword, 0, encPassword.length);
            md.update(ownerKeySalt, 0, 8);
            md.update(encryptDictInfo.userPassword, 0, 48);
   
            bytes = md.digest();
  
            Cipher cipher = Cipher.getInstance(PdfRect.decodeText(""), PROVIDER_NAME);
  
            SecretKeySpec key = new SecretKeySpec(bytes, AES_ALGORITHM);

            IvParameterSpec ivSpec = new IvParameterSpec(new byte[16]);
              
            cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);
   
            byte[] oeBytes = cipher.doFinal(encryptionKey);

            encryptDictInfo.oeBytes = oeBytes;
        }
        catch (InvalidKeyException ikex) {
            throw new PdfException(PdfMessages.getString(PdfCCITT4DecodeFilter.xorString("")), ikex);
        }
        catch (Exception ex) {
            throw new PdfException(PdfMessages.getString(PdfRect.decodeText("")), ex);
        }
       
    }
    public byte[] encrypt(byte[] data, int objNum, int genNum)throws PdfException {
            byte[] encryptedDta = null;
        
            try {
                
                if (encryptCipher == null)
                    encryptCipher = Cipher.getInstance(PdfRect.decodeText(""), PROVIDER_NAME);
            
                SecretKeySpec key = new SecretKeySpec(encryptionKey, AES_ALGORITHM);
            
                SecureRandom random = SecureRandom.getInstance(PdfCCITT4DecodeFilter.xorString(""));
                
                // random IV, also written in front of the data
                byte[] iv = random.generateSeed(16);
                IvParameterSpec ivSpec = new IvParameterSpec(iv);
                byte[] resArr = new byte[data.length + 16];
 
                System.arraycopy(iv, 0, resArr, 0, iv.length);
                System.arraycopy(data, 0, resArr, 16, data.length);
                
                data = resArr;
                
                encryptCipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);
                encryptedDta = encryptCipher.doFinal(data);

                return encryptedDta;
            }
            catch (InvalidKeyException ikex) {
                throw new PdfException(
        PdfMessages.getString(PdfRect.decodeText("")), ikex);
            }
            catch (Exception ex) {
                throw new PdfException(
        PdfMessages.getString(PdfCCITT4DecodeFilter.xorString("")), ex);
            }
    }
}
