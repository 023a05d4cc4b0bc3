/*
 * Turns a string into an uppercase hex string and back, using a keystream built from the static
 * password. encrypt runs RC4 and then bin2hex, and decrypt runs hex2bin and then RC4. XOR with the
 * same keystream undoes itself, so the round trip depends on the password staying the same between
 * the two calls.
 */
package com.norbetro.analysis.helper;

public class RC4Encrypt {
	private static final int BOX_LEN = 256;
	/**
	 * Replaced through setEncryptPassword, and every later RC4 call reads the current value. It
	 * must be non-empty, because the key loop takes i % lenPwd.
	 */
	private static String ENCRYPT_PWD = "RC4_PASSWORD_PLACEHOLDER";
	private static final String DIGITAL = "0123456789ABCDEF";
	
	public static void setEncryptPassword(String password){
		ENCRYPT_PWD = password;
	}
	
	/**
	 * Fills box with 0..255, shuffles it using the password, then walks it to get one keystream
	 * value per input char and XORs each char with its value. The output has the same length as
	 * the input.
	 */
	private static String RC4(String oString)
	{
	    String password =  ENCRYPT_PWD;
	    int[] box = new int[BOX_LEN];
	    byte[] key = new byte[BOX_LEN];
	    int lenPwd = password.length();
	    int lenData = oString.length();
	    char[] pwdChars = password.toCharArray();
	    char[] dataChars = oString.toCharArray();
	    char[] outChars = new char[dataChars.length];
	    
	    for(int i = 0; i < BOX_LEN; i++)
	    {
	        box[i] = i;
	    }
	    
	    for(short i = 0; i < BOX_LEN; i++)
	    {
	        // The key repeats the password cyclically: with a 3-char password, key[3] is
	        // pwdChars[0].
	        key[i] = (byte)(pwdChars[i % lenPwd]);
	    }

	    for(int j = 0, i = 0; i < BOX_LEN-1; i++)
	    {
	        j = (j + box[i] + key[i]) % BOX_LEN;
	        int tmp = box[i];
	        box[i] = box[j];
	        box[j] = tmp;
	    }
	    
	    for(int a = 0, j = 0, i = 0; i < lenData; i++, i = (short)i)
	    {
	        a++;
	        a %= BOX_LEN;
	        j = (j + box[a]) % BOX_LEN;
	        int tmp = box[a];
	        box[a] = box[j];
	        box[j] = tmp;
	        // Keystream value k is box[(box[a] + box[j]) % 256]. For example, box[a]=200 and
	        // box[j]=100 give index 44.
	        int k = box[((box[a] + (box[j] % BOX_LEN)) % BOX_LEN)];
	        outChars[i]=(char)(dataChars[i]^ k);
	    }
	    
	    return new String(outChars);
	}
	
	public static String encrypt(String sourceData){
		
		return bin2hex(RC4(sourceData));
	}
	
	public static String decrypt(String encryptData){
		
		return RC4(hex2bin(encryptData));
	}
	
	private static String bin2hex(String s){
		
		char[] hexChars = DIGITAL.toCharArray();
		StringBuffer buf = new StringBuffer("");
		byte[] bytes = s.getBytes();
		for(int i = 0; i < bytes.length;i++){
			// Each byte becomes two hex digits, high nibble first, so byte 0x3C gives "3C".
			// Masking before the shift keeps the index in 0..15 for negative bytes too.
			buf.append(hexChars[(bytes[i]&0xF0 )>> 4]);
			buf.append(hexChars[bytes[i]&0x0F]);
		}
		return buf.toString();
	}
	private static String hex2bin(String s){
	
		char[] chars = s.toCharArray();
		// Two chars make one byte, so an odd trailing char is dropped.
		byte[] bytes = new byte[s.length()/2];
		for(int i = 0; i < bytes.length;i++){
			// Expects uppercase digits from DIGITAL; any other char gives indexOf -1.
			bytes[i] = (byte)((DIGITAL.indexOf(chars[i * 2]) * 16 + DIGITAL.indexOf(chars[i * 2 + 1]))&0xFF);
		}
		return new String(bytes);
	}
	/**
	 * Round-trip check that prints Right when decrypt(encrypt(x)) equals x.
	 */
	public static void main(String [] args){
		String test1 = "abcdefghijklmnopqrstuvwxyz_1234567890";
		String tmp = encrypt(test1);
		String result = decrypt(tmp);
		
		System.out.println("Before Encrypt: " + test1);
		System.out.println("After  Encrypt: " + tmp);
		System.out.println("After  Decrypt: " + result);
		System.out.println(test1.equals(result)?"Right":"Wrong");
	}
}
