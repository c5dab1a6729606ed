package com.brinemex.pdfone;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * Encryption of a document with the standard security handler: passwords,
 * permissions and keys. Levels: 0 = 40-bit RC4, 1 = 128-bit RC4,
 * 2 = 128-bit AES, 3 = 256-bit AES; the AES levels work through the
 * security handler kept in aesCrypto.
 */
public class PdfEncryption
{
	// password padding of the standard security handler
	static byte[] paddingStr = {
		(byte) 0x28, (byte) 0xBF, (byte) 0x4E, (byte) 0x5E, (byte) 0x4E,
		(byte) 0x75, (byte) 0x8A, (byte) 0x41, (byte) 0x64, (byte) 0x00,
		(byte) 0x4E, (byte) 0x56, (byte) 0xFF, (byte) 0xFA, (byte) 0x01,
		(byte) 0x08, (byte) 0x2E, (byte) 0x2E, (byte) 0x00, (byte) 0xB6,
		(byte) 0xD0, (byte) 0x68, (byte) 0x3E, (byte) 0x80, (byte) 0x2F,
		(byte) 0x0C, (byte) 0xA9, (byte) 0xFE, (byte) 0x64, (byte) 0x53,
		(byte) 0x69, (byte) 0x7A };

	Encryptor aesCrypto;
	int algorithm;
	int revision;
	boolean encryptMetadata = true;
	int permissions = -4;
	String userPwd = "";
	String ownerPwd = "";
	// the O and U values
	byte[] ownerKey;
	byte[] userKey;
	// the OE, UE and Perms values of 256-bit AES
	byte[] oeBytes;
	byte[] ueBytes;
	byte[] permsBytes;
	// the file encryption key
	byte[] globalKey;
	// first part of the file identifier
	byte[] documentId;
	private int level;

	public PdfEncryption()
	{
	}

	public int getLevel()
	{
		return level;
	}

	public void setLevel(int level)
	{
		this.level = level;
	}

	public String getUserPwd()
	{
		return userPwd;
	}

	public void setUserPwd(String pwd)
	{
		userPwd = pwd == null ? "" : pwd;
	}

	public String getOwnerPwd()
	{
		return ownerPwd;
	}

	public void setOwnerPwd(String pwd)
	{
		ownerPwd = pwd == null ? "" : pwd;
	}

	public int getPermissions()
	{
		return permissions;
	}

	// a new file identifier: random bytes mixed with the time
	static byte[] createDocumentId()
	{
		byte[] id = new byte[16];
		new SecureRandom().nextBytes(id);
		long t = System.currentTimeMillis();
		for (int i = 0; i < 8; i++)
			id[i] ^= (byte) (t >> (i * 8));
		return id;
	}

	/**
	 * Returns the two strings of the file identifier.
	 */
	List getFileID()
	{
		if (documentId == null)
			documentId = createDocumentId();
		List l = new ArrayList();
		l.add(new PdfString(PdfString.fromBytes(documentId), false));
		l.add(new PdfString(PdfString.fromBytes(documentId), false));
		return l;
	}

	// pads or truncates a password to 32 bytes
	byte[] padPassword(byte[] pwd)
	{
		byte[] r = new byte[32];
		int n = pwd == null ? 0 : Math.min(32, pwd.length);
		if (n > 0)
			System.arraycopy(pwd, 0, r, 0, n);
		System.arraycopy(paddingStr, 0, r, n, 32 - n);
		return r;
	}

	// the digest of the standard handler; its algorithm name is a hidden string
	private static MessageDigest digest() throws PdfException
	{
		try
		{
			return MessageDigest.getInstance("");
		} catch (Exception e) {
			throw new PdfException(e.getMessage(), e);
		}
	}

	// RC4 of the standard handler
	static byte[] rc4(byte[] key, byte[] data)
	{
		int[] s = new int[256];
		for (int i = 0; i < 256; i++)
			s[i] = i;
		for (int i = 0, j = 0; i < 256; i++)
		{
			j = (j + s[i] + (key[i % key.length] & 0xFF)) & 0xFF;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
		}
		byte[] out = new byte[data.length];
		for (int k = 0, i = 0, j = 0; k < data.length; k++)
		{
			i = (i + 1) & 0xFF;
			j = (j + s[i]) & 0xFF;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
			out[k] = (byte) (data[k] ^ s[(s[i] + s[j]) & 0xFF]);
		}
		return out;
	}

	private int keyLength(boolean strength)
	{
		return strength ? 16 : 5;
	}

	// the O value from the owner and user passwords
	private byte[] computeOwnerKey(byte[] userPassword, byte[] ownerPassword,
		boolean strength) throws PdfException
	{
		byte[] owner = ownerPassword == null || ownerPassword.length == 0
			? userPassword : ownerPassword;
		byte[] key = ownerRc4Key(owner, strength);
		byte[] o = rc4(key, padPassword(userPassword));
		if (strength)
			for (int i = 1; i <= 19; i++)
				o = rc4(xorKey(key, i), o);
		return o;
	}

	private byte[] ownerRc4Key(byte[] owner, boolean strength) throws PdfException
	{
		MessageDigest md = digest();
		byte[] h = md.digest(padPassword(owner));
		if (strength)
			for (int i = 0; i < 50; i++)
				h = md.digest(h);
		byte[] key = new byte[keyLength(strength)];
		System.arraycopy(h, 0, key, 0, key.length);
		return key;
	}

	private static byte[] xorKey(byte[] key, int x)
	{
		byte[] k = new byte[key.length];
		for (int j = 0; j < k.length; j++)
			k[j] = (byte) (key[j] ^ x);
		return k;
	}

	// the file key from a user password, the O value and the permissions
	private byte[] computeGlobalKey(byte[] userPassword, byte[] o, int perms,
		boolean strength) throws PdfException
	{
		MessageDigest md = digest();
		md.update(padPassword(userPassword));
		md.update(o);
		md.update(new byte[] {(byte) perms, (byte) (perms >> 8),
			(byte) (perms >> 16), (byte) (perms >> 24)});
		if (documentId != null)
			md.update(documentId);
		if (revision >= 4 && !encryptMetadata)
			md.update(new byte[] {(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF});
		byte[] h = md.digest();
		int len = keyLength(strength);
		if (strength)
			for (int i = 0; i < 50; i++)
			{
				md.update(h, 0, len);
				h = md.digest();
			}
		byte[] key = new byte[len];
		System.arraycopy(h, 0, key, 0, len);
		return key;
	}

	// the U value from the file key
	private byte[] computeUserKey(byte[] key, boolean strength) throws PdfException
	{
		if (!strength)
			return rc4(key, paddingStr);
		MessageDigest md = digest();
		md.update(paddingStr);
		if (documentId != null)
			md.update(documentId);
		byte[] u = rc4(key, md.digest());
		for (int i = 1; i <= 19; i++)
			u = rc4(xorKey(key, i), u);
		byte[] r = new byte[32];
		System.arraycopy(u, 0, r, 0, 16);
		return r;
	}

	/**
	 * Sets up the O and U values and the file key for new encryption.
	 */
	void setupAllKeys(byte[] userPassword, byte[] ownerPassword, int perms,
		boolean strength) throws PdfException
	{
		permissions = perms;
		revision = strength ? 3 : 2;
		if (documentId == null)
			documentId = createDocumentId();
		ownerKey = computeOwnerKey(userPassword, ownerPassword, strength);
		globalKey = computeGlobalKey(userPassword, ownerKey, perms, strength);
		userKey = computeUserKey(globalKey, strength);
	}

	void setupAllKeysForAES128Bit(byte[] userPassword, byte[] ownerPassword,
		int perms, boolean strength) throws PdfException
	{
		revision = 4;
		PdfStandardSecurityHandler h = new PdfStandardSecurityHandler(this);
		aesCrypto = h;
		h.setupAllKeys(userPassword, ownerPassword, perms, strength);
		level = 2;
	}

	void setupAllKeysForAES256Bit(String userPassword, String ownerPassword,
		int perms) throws PdfException
	{
		revision = 5;
		permissions = perms;
		StandardSecurityHandler h = new StandardSecurityHandler(this);
		aesCrypto = h;
		h.setupAllKeys(userPassword, ownerPassword, 32);
		ownerKey = h.encryptDictInfo.ownerPassword;
		userKey = h.encryptDictInfo.userPassword;
		oeBytes = h.encryptDictInfo.oeBytes;
		ueBytes = h.encryptDictInfo.ueBytes;
		permsBytes = h.encryptDictInfo.permsBytes;
		level = 3;
	}

	/**
	 * Takes the password as the user password: sets the file key and the
	 * U value it gives.
	 */
	void setupByUserPassword(byte[] userPassword, byte[] password, byte[] o,
		int perms, boolean strength) throws PdfException
	{
		permissions = perms;
		ownerKey = o;
		globalKey = computeGlobalKey(password, o, perms, strength);
		userKey = computeUserKey(globalKey, strength);
	}

	/**
	 * Takes the password as the owner password: recovers the user password
	 * from the O value, then sets the file key; the U value is copied where
	 * the password is right.
	 */
	void setupByOwnerPassword(byte[] userPassword, byte[] password, byte[] u,
		byte[] o, int perms, boolean strength) throws PdfException
	{
		byte[] key = ownerRc4Key(password, strength);
		byte[] user = o;
		if (strength)
			for (int i = 19; i >= 1; i--)
				user = rc4(xorKey(key, i), user);
		user = rc4(key, user);
		setupByUserPassword(userPassword, user, o, perms, strength);
		if (strength && u != null && u.length == 32 && userKey.length == 32)
		{
			boolean same = true;
			for (int i = 0; i < 16; i++)
				same &= userKey[i] == u[i];
			if (same)
				System.arraycopy(u, 16, userKey, 16, 16);
		}
	}

	void verifyPasswordUsingAES128Bit(PdfStdDocument doc, String password)
		throws IOException, PdfException
	{
		aesCrypto = new PdfStandardSecurityHandler(this);
		aesCrypto.verifyPassword(doc, password);
	}

	void verifyPasswordUsingAES256Bit(PdfStdDocument doc, String password)
		throws IOException, PdfException
	{
		aesCrypto = new StandardSecurityHandler(this);
		aesCrypto.verifyPassword(doc, password);
	}

	// the RC4 key of one object
	private byte[] objectKey(int num, int gen) throws PdfException
	{
		byte[] k = new byte[globalKey.length + 5];
		System.arraycopy(globalKey, 0, k, 0, globalKey.length);
		int n = globalKey.length;
		k[n] = (byte) num;
		k[n + 1] = (byte) (num >> 8);
		k[n + 2] = (byte) (num >> 16);
		k[n + 3] = (byte) gen;
		k[n + 4] = (byte) (gen >> 8);
		byte[] h = digest().digest(k);
		byte[] key = new byte[Math.min(16, n + 5)];
		System.arraycopy(h, 0, key, 0, key.length);
		return key;
	}

	/**
	 * Encrypts the data of an object.
	 */
	byte[] encrypt(byte[] data, int num, int gen) throws PdfException
	{
		if (aesCrypto != null)
			return aesCrypto.encrypt(data, num, gen);
		if (globalKey == null)
			return data;
		return rc4(objectKey(num, gen), data);
	}

	/**
	 * Decrypts the data of an object read from the file.
	 */
	byte[] decrypt(byte[] data, int num, int gen) throws PdfException
	{
		if (aesCrypto != null)
			return aesCrypto.decrypt(data, num, gen, false, false, false);
		if (globalKey == null)
			return data;
		return rc4(objectKey(num, gen), data);
	}
}
