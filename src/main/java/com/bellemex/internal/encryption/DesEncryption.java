/*
 * Encrypts strings with single DES in ECB mode and PKCS5 padding, using a key built once in the
 * constructor, and carries ciphertext as uppercase hex. encrypt and decrypt both pass through
 * process, which re-initialises the one shared Cipher in the needed mode, so calls on one instance
 * must not overlap.
 */
package com.bellemex.internal.encryption;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesEncryption
{

    private static final String HEX = "0123456789ABCDEF";
    private static final String CIPHER_ENCRYPTION_SCHEME = "DES/ECB/PKCS5Padding";
	private static final String KEY_ENCRYPTION_SCHEME = "DES";
	
	private SecretKey mySecretKey;
	private Cipher myCipher;

	public DesEncryption(String encryptionKey)
	{
		try
		{	
			// DESKeySpec reads only the first 8 bytes, so a key of "abcdefgh123" acts as
			// "abcdefgh". Fewer than 8 UTF-8 bytes throws InvalidKeyException, which is rethrown
			// below.
			byte[] KeyAsBytes = encryptionKey.getBytes("UTF-8");
			DESKeySpec ks = new DESKeySpec(KeyAsBytes);
			SecretKeyFactory skf = SecretKeyFactory.getInstance(KEY_ENCRYPTION_SCHEME);
			mySecretKey = skf.generateSecret(ks);
			
			myCipher = Cipher.getInstance(CIPHER_ENCRYPTION_SCHEME);
		}
		catch (InvalidKeyException e)
		{
			throw new IllegalArgumentException("Invalid key supplied", e);
		}
		catch (UnsupportedEncodingException | InvalidKeySpecException | NoSuchPaddingException | NoSuchAlgorithmException e)
		{
		}
	}

	public String encrypt(String message)
	{
		// Five message bytes pad to one 8-byte block, which is 16 hex characters. ECB uses no IV,
		// so equal input under one key always gives equal output.
		byte[] out = process(Cipher.ENCRYPT_MODE, message.getBytes());
		return toHex(out);
	}

	public String decrypt(String message)
	{
		byte[] out = process(Cipher.DECRYPT_MODE, fromHex(message));
		if (out == null)
		{
			return null;
		}
		try
		{
			return new String(out, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			return null;
		}
	}

	private byte[] process(int opMode, byte[] message)
	{
		try
		{
			// A wrong key, bad padding or a length that is not a multiple of 8 returns null, and
			// so does a missing cipher.
			myCipher.init(opMode, mySecretKey);
			return myCipher.doFinal(message);
		}
		catch (Exception e)
		{
			return null;
		}
	}

	protected static String toHex(byte[] myCipherText)
	{
		if (myCipherText == null) {return "";}
		
		StringBuffer buffer = new StringBuffer(myCipherText.length * 2);
		for (int i = 0; i < myCipherText.length; i++)
		{
			// Masking with 0x0f drops sign extension, so byte -1 becomes "FF".
			buffer.append(HEX.charAt((myCipherText[i] >> 4) & 0x0f)).append(
					HEX.charAt(myCipherText[i] & 0x0f));
		}
		return buffer.toString();
	}

	protected static byte[] fromHex(String hexString)
	{
		// An odd length drops the last character. parseInt accepts either case, so "0aFF" gives
		// {10, -1}, and a non-hex pair throws NumberFormatException.
		byte[] bytes = new byte[hexString.length() / 2];
		for (int i = 0; i < bytes.length; i++)
		{
			bytes[i] = (byte) Integer.parseInt(hexString.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
	
}
