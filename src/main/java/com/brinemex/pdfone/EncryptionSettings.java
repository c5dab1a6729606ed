package com.brinemex.pdfone;

import java.io.IOException;

/**
 * <code>EncryptionSettings</code> holds the encryption
 * parameters read from a document's encryption dictionary.
 */
class EncryptionSettings {

	protected int permissions;
	protected int r;
	protected int length;
	protected int cfmStmLength;
	protected PdfName stmFName;
	protected PdfName strFName;
	protected PdfDict cfForStm;
	protected PdfDict cfForStr;
	protected PdfDict cfDict;
	protected PdfName cfmStmAuthEventObj; 
	protected PdfName cfmName;
	protected boolean isAES_256Bit;
	protected boolean isAES_128Bit;
	protected PdfBoolean isMetaDataEncrypted;
	protected PdfString perms;
	byte[] permsBytes;

	protected byte[] userPassword;
	protected PdfString u;
	protected byte[] ownerPassword;
	protected PdfString o;
	protected byte[] IDBytes;
	protected String ID; 

	protected byte[] user_ValidationSalt;
	protected byte[] user_KeySalt;
	protected byte[] owner_ValidationSalt;
	protected byte[] owner_KeySalt;
	protected byte[] owner_HashValue;
	protected byte[] user_HashValue;
	protected byte[] ueBytes;
	protected byte[] oeBytes;
	protected PdfString ue;
	protected PdfString oe;

	static final int VALIDATION_SALT_SIZE  = 8;
	static final int KEY_SALT_SIZE  = 8;

	EncryptionSettings() {
		isAES_128Bit = false; 
		isAES_256Bit = false; 

		isMetaDataEncrypted = new PdfBoolean(true); 
	}	

	void loadEncryption(PdfStdDocument doc) throws IOException, PdfException {

		ID = doc.reader.G;
		IDBytes = PdfString.toBytes(ID);


		o = (PdfString)doc.reader.E(doc.encryptDict.getValue(new PdfName("")));
		ownerPassword = PdfString.toBytes(o.getString());
		if(ownerPassword.length >= 48) {
			owner_HashValue= new byte[32];
			System.arraycopy(ownerPassword, 0, owner_HashValue, 0, 32);

			owner_ValidationSalt= new byte[VALIDATION_SALT_SIZE];
			System.arraycopy(ownerPassword, 32, owner_ValidationSalt, 0, VALIDATION_SALT_SIZE);

			owner_KeySalt= new byte[KEY_SALT_SIZE];
			System.arraycopy(ownerPassword, 40, owner_KeySalt, 0, KEY_SALT_SIZE);
		}

		u = (PdfString)doc.reader.E(doc.encryptDict.getValue(new PdfName("")));
		userPassword = PdfString.toBytes(u.getString());
		if(userPassword.length >= 48) {
			user_HashValue = new byte[32];
			System.arraycopy(userPassword, 0, user_HashValue, 0, 32);

			user_ValidationSalt = new byte[VALIDATION_SALT_SIZE];
			System.arraycopy(userPassword, 32, user_ValidationSalt, 0, VALIDATION_SALT_SIZE);

			user_KeySalt = new byte[KEY_SALT_SIZE];
			System.arraycopy(userPassword, 40, user_KeySalt, 0, KEY_SALT_SIZE);
		}

		oe = (PdfString)doc.reader.E(doc.encryptDict.getValue(new PdfName("")));
		if(!PdfNull.isNull(oe)) oeBytes = PdfString.toBytes(oe.getString());

		ue = (PdfString)doc.reader.E(doc.encryptDict.getValue(new PdfName("")));
		if(!PdfNull.isNull(ue)) ueBytes = PdfString.toBytes(ue.getString());

		perms = (PdfString)doc.reader.E(doc.encryptDict.getValue(new PdfName("Perms")));
		if(!PdfNull.isNull(perms)) permsBytes = PdfString.toBytes(perms.getString());

		PdfObject permissions1 = doc.reader.E(doc.encryptDict.getValue(new PdfName("")));
		if(permissions1 instanceof PdfInteger) permissions = (((PdfInteger)permissions1).getInt());
		else if(permissions1 instanceof PdfLong)   permissions = (((PdfLong)permissions1).getInt());

		PdfObject revision1 = doc.reader.E(doc.encryptDict.getValue(new PdfName("")));
		r = ((PdfInteger)revision1).getInt();

		PdfObject length1 = doc.reader.E(doc.encryptDict.getValue(new PdfName("Length")));
		if(length1==null) length1 = new PdfInteger(40);
		length = ((PdfInteger)length1).getInt();

		PdfObject metaData1 = doc.reader.E(doc.encryptDict.getValue(new PdfName("EncryptMetadata")));
		isMetaDataEncrypted = new PdfBoolean(true);
		if(metaData1!=null) isMetaDataEncrypted = ((PdfBoolean)metaData1);

		stmFName = (PdfName)doc.reader.E(doc.encryptDict.getValue(new PdfName("")));
		strFName = (PdfName)doc.reader.E(doc.encryptDict.getValue(new PdfName("StrF")));

		cfDict = (PdfDict)doc.reader.E(doc.encryptDict.getValue(new PdfName("")));
		if(cfDict == null) return;
		cfForStm =(PdfDict)doc.reader.E(cfDict.getValue(stmFName));
		cfForStr = (PdfDict)doc.reader.E(cfDict.getValue(strFName));

		PdfDict IdentityDict = cfForStm;
		PdfDict IdentityDict1 = cfForStr;
		if(IdentityDict == null) IdentityDict = (PdfDict)doc.reader.E(cfDict.getValue(new PdfName(PdfRect.E(""))));
		if(IdentityDict1 == null) IdentityDict1 = (PdfDict)doc.reader.E(cfDict.getValue(new PdfName(PdfPagePresentation.E(""))));

		PdfInteger cfmStmLength1 = (PdfInteger)doc.reader.E(IdentityDict.getValue(new PdfName("Length")));
		if(!PdfNull.isNull(cfmStmLength1)) 
		{
			cfmStmLength = cfmStmLength1.getInt();
			length = cfmStmLength;
		}

		cfmStmAuthEventObj = (PdfName)doc.reader.E(IdentityDict.getValue(new PdfName("AuthEvent")));
		cfmName = (PdfName)doc.reader.E(IdentityDict.getValue(new PdfName("")));   
		if(cfmName != null) {
			String cfm = cfmName.getString();
			if (cfm.equals(PdfRect.E(""))) 
			{
				isAES_128Bit = true; 
				length = 16;
				cfmStmLength = 16;
			}		
			else if (cfm.equals(PdfPagePresentation.E(""))) 
			{
				isAES_256Bit = true;	
				length = 32;
				cfmStmLength = 32;
			}
		}
	}
}
