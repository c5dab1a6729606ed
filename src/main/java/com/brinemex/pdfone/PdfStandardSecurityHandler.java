package com.brinemex.pdfone;

import com.levigo.jbig2.util.cache.CacheFactory;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class PdfStandardSecurityHandler implements Encryptor {
	
	private boolean providerRegistered; // whether the security provider has already been registered
	private static final String AES_ALGORITHM = "AES";
	private static final String emptyString = "";

	private PdfEncryption encryption;
	
	private EncryptionSettings encryptionDict;
	protected String passwordProvidedByUser = emptyString;

	private byte[] encryptionKey;
	private byte[] passwordBytes;
	
	private Cipher encryptCipher;
	private Cipher decryptCipher;
	private static final int KEY_LENGTH = 16;
	
	/**
	 * Creates a new instance of PdfStandardSecurityHandler.
	 */
	public PdfStandardSecurityHandler(PdfEncryption encryption) {
		this.encryption = encryption;
	}

	/**
	 * Registers the required security provider, if it has not been already registered.
	 * 
	 * @throws PdfException
	 */
	private synchronized void registerProvider() throws PdfException {
		if (providerRegistered) {
			return;
		}
		String providerClassName = "";
		try {
			Class providerClass = null;
			try {
				providerClass = Class.forName(providerClassName);
			} catch(ClassNotFoundException e) {
				throw new PdfException(PdfMessages.getString(PdfPageTextCache.E("")));
			}
			Provider provider = (Provider)providerClass.newInstance();
			Security.addProvider(provider);
			providerRegistered = true;
		} catch(Exception e) {
			throw new PdfException(e.getMessage());
		}
	}
	
	/**
	 * 
	 * @param pdfDocument document whose encryption settings are loaded
	 * @param password password supplied by the user
	 * @throws PdfException 
	 */
	public void verifyPassword(PdfStdDocument pdfDocument, 
			String password) throws IOException, PdfException {
		registerProvider();
		
		encryptionDict = new EncryptionSettings();
		encryptionDict.loadEncryption(pdfDocument);
		boolean userMode = tryUserPassword(password);
		if (!userMode) {// try the password as user password
			if (!verifyUserKey()) {
				throw new PdfException(PdfMessages.getString(""));
			} else {
				pdfDocument.isOwner = false;
			}
		}
		passwordProvidedByUser = password;
		if (encryptionDict.isAES_128Bit)
			encryption.setLevel(2);
		pdfDocument.reader.encryption = encryption;
	} 

	/**
	 * Attempts to verify the supplied password as the owner password of the 
	 * PDF document by recovering the user password from the owner value.
	 * 
	 * @param suppliedPassword a possible owner password for the PDF file
	 * @return true if the recovered user password is valid for the PDF, and 
	 *         false otherwise  
	 * @throws PdfException
	 */
	private boolean tryUserPassword(String suppliedPassword) throws PdfException {
		passwordBytes = PdfString.toBytes(suppliedPassword);

		byte[] originalPasswordBytes = passwordBytes;

		byte[] tmpOwnerKey = (byte[]) encryptionDict.ownerPassword.clone();

		deriveOwnerKey();
		
		byte[] recpw = (byte[]) encryptionKey.clone();
		
		int keySize = encryptionDict.length;
		if (encryptionDict.r == 4 && encryptionDict.stmFName != null)
			keySize = encryptionDict.cfmStmLength;

		byte[] tmpKey = new byte[keySize];
		// deriving a new key for each round
		for (int j = 19; j >= 0; j--) {
			for (int i = 0; i < keySize; i++)
				tmpKey[i] = (byte) (recpw[i] ^ j);

			encryptionKey = tmpKey;
			tmpOwnerKey = decrypt(tmpOwnerKey, 0, 0, false, true, false);
		}

		passwordBytes = tmpOwnerKey;
		deriveOwnerKey();
		boolean validPassword = verifyUserKey();
		if (!validPassword) { // restore the supplied password
			passwordBytes = originalPasswordBytes;
			deriveOwnerKey();
		}
		return validPassword;
	}
	
	/**
	 * Decrypts the input data, using the encryption key or the user 
	 * password for PDF files.
	 * 
	 * @param inputData data to be decrypted as an array of bytes
	 * @param objNo object number of the object from which the input data is 
	 *        to be used
	 *        
	 * @param genNo associated generation number for the specified object number 
	 * @param encode whether to encode the input data
	 * @param forceRC4 whether to force RC4 irrespective of the encryption mode
	 * @param isStrEncryption
	 * 
	 * @return an array of byte containg the decrypted data 
	 * 
	 * @throws PdfException
	 */
	public byte[] decrypt(byte[] inputData, int objNo, int genNo, 
							boolean encode, boolean forceRC4, 
							boolean isStrEncryption) throws PdfException {
		boolean isAES = false;
		int metaDataLen = encryptionDict.length;
		String encryptionAlg = PdfPageTextCache.E("");
		String keyAlg = "";
		IvParameterSpec ivSpec = null;

		// get the decryption algorithm
		PdfDict crypt = null;
		String cryptFilter = null;
		if (!isStrEncryption) {
			crypt = encryptionDict.cfForStm;
			cryptFilter = encryptionDict.stmFName == null ? null : encryptionDict.stmFName.getString();
		} else {
			crypt = encryptionDict.cfForStr;
			cryptFilter = encryptionDict.strFName == null ? null : encryptionDict.strFName.getString();
		}
		if (!forceRC4 && (crypt == null) && (cryptFilter != null) 
				&& cryptFilter.equals(PdfPageTextCache.E(""))) {
			return inputData;
		}
		if ((crypt != null)) {
			metaDataLen = encryptionDict.cfmStmLength;
			String cryptMethod = encryptionDict.cfmName.getName();
			if ((cryptMethod != null) && cryptMethod.equals("") && (!forceRC4)) {
				decryptCipher = null;
				if (encode) {
					encryptionAlg = "";
				} else {
					if (isStrEncryption) {
						encryptionAlg = "";
					} else {
						encryptionAlg = PdfPageTextCache.E("");
					}
				}
			
				keyAlg = "AES";
				isAES = true;
			
				// the first 16 bytes hold the initialization vector
				byte[] iv = new byte[16];
				System.arraycopy(inputData, 0, iv, 0, iv.length);
				ivSpec = new IvParameterSpec(iv);
				
				byte[] input = new byte[inputData.length - 16];
				System.arraycopy(inputData, 16, input, 0, input.length);
				inputData = input;
				
				// pad the data to a multiple of the block size
				int remainder = input.length % 16;
				if (remainder > 0) {
					input = new byte[input.length + 16 - remainder];
					System.arraycopy(inputData, 0, input, 0, inputData.length);
					inputData = input;
				}
			}
		}
		
		// generate the key 
		byte[] transientKey = new byte[metaDataLen];
		if (objNo > 0) {
			transientKey = new byte[metaDataLen + 5];
		}
		System.arraycopy(encryptionKey, 0, transientKey, 0, metaDataLen);
		
		try {
			if (objNo > 0) {
				transientKey[metaDataLen] = (byte) (objNo & 0xff);
				transientKey[metaDataLen + 1] = (byte) (objNo >> 8 & 0xff);
				transientKey[metaDataLen + 2] = (byte) (objNo >> 16 & 0xff);
				transientKey[metaDataLen + 3] = (byte) (genNo & 0xff);
				transientKey[metaDataLen + 4] = (byte) (genNo >> 8 & 0xff);
			}

			byte[] chainedKey = new byte[Math.min(transientKey.length, KEY_LENGTH)];
			if (objNo > 0) {
				MessageDigest hash = MessageDigest.getInstance("");
				hash.update(transientKey);
				if ((isAES == true) && (metaDataLen >= KEY_LENGTH)) {
					byte[] salt = {};
					hash.update(salt);
				}
				System.arraycopy(hash.digest(), 0, chainedKey, 0, chainedKey.length);
			} else {
				System.arraycopy(transientKey, 0, chainedKey, 0, chainedKey.length);
			}
			
			// decrypt
			if (decryptCipher == null) {
				decryptCipher = Cipher.getInstance(encryptionAlg);
			}
			SecretKey encKey = new SecretKeySpec(chainedKey, keyAlg);

			if (encode) {
				decryptCipher.init(Cipher.ENCRYPT_MODE, encKey);
			} else {
				if (ivSpec == null) {
					decryptCipher.init(Cipher.DECRYPT_MODE, encKey);
				} else {
					decryptCipher.init(Cipher.DECRYPT_MODE, encKey, ivSpec);
				}
			}
			if (inputData != null) {
				inputData = decryptCipher.doFinal(inputData);				
			}
		} catch(Exception e) {
			throw new PdfException(PdfMessages.getString(PdfPageTextCache.E(""))
									  + "" + e);
		}
		decryptCipher = null;
		return inputData;
	}
	
	/**
	 * Generates a new key for encrypting the PDF document.
	 * 
	 * @param newPassword new password string
	 * @param newUserPassword new password string
	 * @param newPermissions permissions to be set
	 * @param newEncryption encryption algorithm
	 * @throws PdfException
	 */
	protected synchronized void setupAllKeys(byte[] newPassword, byte[] newUserPassword,
								   int newPermissions, boolean newEncryption) 
													throws PdfException {
		registerProvider();
		
		encryption.setupAllKeys(newPassword, newUserPassword, newPermissions, newEncryption);
		encryptionKey = encryption.globalKey;
	}
	
	/**
	 * Verifies whether the current password is a valid user password for the 
	 * document.
	 * 
	 * @return true, if the current password is a valid user password; false otherwise
	 * @throws PdfException
	 */
	private boolean verifyUserKey() throws PdfException {
		byte ownerTestValue[] = new byte[32];
		int p = 0;
		int keyLength = 32;
		
		// padding bytes used to create a standard user password
		byte[] defaultPassword = new byte[keyLength];
		for (int j = 0; j < keyLength; j++) {
			defaultPassword[p++] = PdfEncryption.paddingStr[j];
		}

		byte[] recpw2 = (byte[]) defaultPassword.clone();

		int keySize = encryptionDict.length;
		if (encryptionDict.r == 4 && encryptionDict.stmFName != null)
			keySize = encryptionDict.cfmStmLength;
		
		// compute the encryption key from the current password
		int keySizeInBytes = 16;
		encryptionKey = computeEncryptionKey(encryptionDict.ownerPassword, encryptionDict.permissions, encryptionDict.ID);

		byte[] tmpEncryptionKey = (byte[]) encryptionKey.clone();

		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance(PdfPageTextCache.E(""));
		} catch (Exception e) {
			throw new PdfException(PdfMessages.getString("")
					+PdfPageTextCache.E("") + e);
		}
        digest.update(recpw2);
        byte[] abTemp = digest.digest(encryptionDict.IDBytes);
        byte[] abec = decrypt(abTemp, 0, 0, true, true, false);

		byte[] tmpKey = new byte[keySize];
		// deriving a new key for each round
		for (int j = 1; j <= 19; j++) {
			for (int i = 0; i < keySize; i++) {
				tmpKey[i] = (byte) (tmpEncryptionKey[i] ^ j);
			}

			encryptionKey = tmpKey;
			abec = decrypt(abec, 0, 0, true, true, false);
		}

		encryptionKey = tmpEncryptionKey;
		
		byte[] abTest = new byte[32];
		System.arraycopy(abec, 0, abTest, 0, keySizeInBytes);
		System.arraycopy(defaultPassword, 0, abTest, keySizeInBytes, keySizeInBytes);

		boolean x = true;
		for (int i = 0; i < keySizeInBytes; i++) {
			if (encryptionDict.userPassword[i] != abTest[i]) {
				x = false;
				i = encryptionDict.userPassword.length;
			}
		}
		
		return x;
	}

	/**
	 * Computes the encryption key for this security handler associated with this
	 * document, using the current password and the supplied owner value.
	 * 
	 * @param ownerValue owner value to be used for generating the encryption key
	 * @param mperms permissions that are set
	 * @param pDocumentId string representing an immutable identifier for this document
	 * @return the encryption key for the document 
	 * @throws PdfException
	 */
	private byte[] computeEncryptionKey(byte[] ownerValue, int mperms, String pDocumentId)
		throws PdfException {
	    MessageDigest sha = null;
	    byte hashKey[] = null;
	   
		byte abTemp[] = null;

		byte paddedPassword[] = encryption.padPassword(passwordBytes);

	    try {
	        //Hash the user password and owner value
            sha = MessageDigest.getInstance("");
	        sha.update(paddedPassword);
	        sha.update(ownerValue);
	        
	        // Convert permissions as an integer to a 4-byte array
	        abTemp = new byte[4];
	        abTemp[0] = (byte)(mperms & 0xFF);
	        abTemp[1] = (byte)((mperms >> 8) & 0xFF);
	        abTemp[2] = (byte)((mperms >> 16) & 0xFF);
	        abTemp[3] = (byte)((mperms >> 24) & 0xFF);

	        // Hash in the permissions
	        sha.update(abTemp);
	        
	        sha.update(encryptionDict.IDBytes);
			byte defaultIDbyte[] = { (byte)0xFF, (byte)0xFF, (byte)0xFF, (byte)0xFF};
			
			if((encryptionDict.r == 4) && 
			   !encryptionDict.isMetaDataEncrypted.getBooleanValue()) {
				sha.update(defaultIDbyte);
			}
        
			// Now compute the hash key
			hashKey = new byte[encryptionDict.length];
			System.arraycopy(sha.digest(), 0, hashKey, 0, encryptionDict.length);

			// for revision 3 and later, iterate 50 times
			if(encryptionDict.r >= 3) {
				for (int idx = 0; idx < 50; idx++)
				{
					// set up the hash key and iterate
					byte[] abTmp = sha.digest(hashKey);
					System.arraycopy(abTmp, 0, hashKey, 0, encryptionDict.length);
				}
			}

			// create a buffer of the right size for encryption keys
			byte[] encryptionKey = new byte[encryptionDict.length];
			System.arraycopy(hashKey, 0, encryptionKey, 0, encryptionDict.length);

			pDocumentId = null;
			return encryptionKey;
		} catch (Exception e) {
			throw new PdfException(PdfMessages.getString(PdfPageTextCache.E("")) + e);
		}
	}
	
	public byte[] encrypt(byte[] inData, int objNo, int genNo)  {
		boolean isAES = true;
		int keyLength = 16;

		byte[] iv = new byte[keyLength];
		int arrLen = Math.min(inData.length, keyLength);

		System.arraycopy(inData, 0, iv, 0, arrLen);

		byte[] input = new byte[iv.length + inData.length];
		System.arraycopy(iv, 0, input, 0, iv.length);
		System.arraycopy(inData, 0, input, iv.length, inData.length);
		
		inData = input;

		// generate the key 
		byte[] transientKey = new byte[keyLength];
		int metaDataLen = 16;
		transientKey = new byte[metaDataLen + 5];
		System.arraycopy(encryptionKey, 0, transientKey, 0, metaDataLen);
		
		int objectNumberLocalRef = objNo;
		int generationNumberLocalRef = genNo;
		
		try {
			transientKey[metaDataLen] = (byte) (objectNumberLocalRef & 0xff);
			transientKey[metaDataLen + 1] = (byte) (objectNumberLocalRef >> 8 & 0xff);
			transientKey[metaDataLen + 2] = (byte) (objectNumberLocalRef >> 16	& 0xff);
			transientKey[metaDataLen + 3] = (byte) (generationNumberLocalRef & 0xff);
			transientKey[metaDataLen + 4] = (byte) (generationNumberLocalRef >> 8 & 0xff);

			byte[] chainedKey = new byte[Math.min(transientKey.length, KEY_LENGTH)];
			MessageDigest hash = MessageDigest.getInstance("");//compute hash
			hash.update(transientKey);
			if ((isAES == true) && (metaDataLen >= KEY_LENGTH)) {
				byte[] salt = new byte[] {};
				hash.update(salt);
			}
			System.arraycopy(hash.digest(), 0, chainedKey, 0, chainedKey.length);
			
			// encrypt
			if (encryptCipher == null) {
				encryptCipher = Cipher.getInstance("");
			}
			SecretKey secKey = new SecretKeySpec(chainedKey, AES_ALGORITHM);
			encryptCipher.init(Cipher.ENCRYPT_MODE, secKey);
			if (inData != null) {
				inData = encryptCipher.doFinal(inData);				
			}
		} catch (Exception exObj) {
			throw new IllegalStateException(exObj.toString(), exObj);
			
		}
		return inData;
	}

	/**
	 * Derives the encryption key from the padded password by repeated hashing.
	 * 
	 * @throws PdfException 
	 */
	private void deriveOwnerKey() throws PdfException {
		MessageDigest digest = null;
		byte abKey[] = encryption.padPassword(passwordBytes);

		try {
			digest = MessageDigest.getInstance(PdfPageTextCache.E(""));
		} catch (Exception e) {
			throw new PdfException(PdfMessages.getString("")
					+PdfPageTextCache.E("") + e);
		}
		
		encryptionKey = digest.digest(abKey); 
		int j = 0;
		while (j < 50) {
			encryptionKey = digest.digest(encryptionKey); 
			j++;
		}
	}
}
