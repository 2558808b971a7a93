/*
 * Maps class, method and field names to other names kept in a table of digests, for names resolved
 * at run time. A lookup builds a key from slash-separated class names, a member name and
 * separators, hashes it with the shared MessageDigest, and looks up the hash as a signed
 * BigInteger in digestToName, which parseMappings fills from length-prefixed strings. A hit is
 * then unmasked by xorWithDigest using a salted hash of the same key. Results, including misses,
 * are cached per key and supertype lists per class name, so member lookups can fall back through
 * superclasses and interfaces. Each public method returns its input unchanged when digest is
 * unset, nothing matches, or any Throwable is thrown.
 */
package me.PM2.revoltCrates.utils;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

public class NameRemapper {
    private static int counter;
    /**
     * Appended to the lookup key before hashing in xorWithDigest, so the unmasking bytes differ
     * from the bytes of the digest used to find the entry.
     */
    private static String salt;
    /**
     * Encoding used to turn keys into bytes before hashing; the same charset must have been used
     * when the table was built or no digest will match.
     */
    private static String charset;
	private static MessageDigest digest;
    /**
     * BigInteger digest of a key mapped to the masked name stored for it, filled by parseMappings.
     */
    private static HashMap digestToName;
    /**
     * Keyed by Class objects; consulted by mappedClassName so parameter types in method keys can
     * use a stored name instead of their own.
     */
    private static HashMap classNameMap;
    private static final boolean debugEnabled = false;
	/**
	 * Joins the parts of every lookup key; class, member and parameter names are each followed or
	 * preceded by it.
	 */
	private static String separator;
	/**
	 * Maps a full key string to its unmasked name, or to the literal "" to record that the key has
	 * no mapping.
	 */
	private static HashMap resultCache;
	/**
	 * Maps a class name to the ordered supertype list built by collectSupertypes.
	 */
	private static HashMap hierarchyCache;
	/**
	 * Indexed by decodeString; decodedCache at the same index holds the decoded, interned form
	 * once computed.
	 */
	private static final String[] encodedStrings = new String[0];
	private static final String[] decodedCache = new String[0];

    private static void loadDefaultMappings(HashMap map)
    {
        // Each decoded string is a run of name/digest pairs; all of them go into the same map.
        parseMappings(map,decodeString(-22498,-31112));
        parseMappings(map,decodeString(-22499,-5238));
        parseMappings(map,decodeString(-22510,28317));
        parseMappings(map,decodeString(-22502,-25068));
        parseMappings(map,decodeString(-22512,-26855));
        parseMappings(map,decodeString(-22501,-20724));
        parseMappings(map,decodeString(-22500,3801));
        parseMappings(map,decodeString(-22503,-26248));
    }

    private static void reserveSlotB(HashMap map)
    {
    }

    private static void reserveSlotC(HashMap map)
    {
    }

    private static void reserveSlotD(HashMap map)
    {
    }

    private static void reserveSlotE(HashMap map)
    {
    }

    private static void reserveSlotF(HashMap map)
    {
    }

    private static void reserveSlotG(HashMap map)
    {
    }

    private static void reserveSlotH(HashMap map)
    {
    }

    private static void reserveSlotI(HashMap map)
    {
    }

    private static void reserveSlotJ(HashMap map)
    {
    }

    private static void reserveSlotK(HashMap map)
    {
    }

	/* each entry is a length-prefixed name followed by a length-prefixed base-36 digest */
	private static void parseMappings(HashMap map,String str)
	{
		int len = str.length();
		int pos = 0;
		do
		{
			char lenChar = str.charAt(pos++);
			String key = str.substring(pos,pos+lenChar);
			pos += key.length();

			lenChar = str.charAt(pos++);
			String val = str.substring(pos,pos+lenChar);
			pos += val.length();

			// The base-36 text may carry a leading minus sign, which lets it match the signed
			// BigInteger built from raw digest bytes in lookupByDigest.
			map.put(new BigInteger(val,36),key);
		}
		while (pos < len);
	}

	/**
	 * Returns the mapped name for the named type, or the name itself if none is known
	 */
	public static String remapTypeName(String name)
	{
		// With no digest nothing can be looked up, so the name is returned as given.
		if (digest == null) return name;
		try
		{
			// lastIndexOf returns -1 when there is no '[', so arrayDims is 0 for a plain name; for
			// "[[Ljava.lang.String;" it is 2 and typeName becomes "Ljava.lang.String;".
			int arrayDims = name.lastIndexOf("[")+1;
			String typeName = name.substring(arrayDims);
			// A single char after the brackets, as in "[I", is a primitive descriptor, which has
			// no mapping.
			if (arrayDims > 0 && typeName.length() == 1) return name; // primitive array
			boolean isObjectType = false;

			// A descriptor such as "Ljava/lang/String;" is unwrapped to its bare name; the flag
			// restores the L and ; around the result later. An empty name throws here and falls
			// through to the catch.
			if (typeName.charAt(0) == 'L' && typeName.charAt(typeName.length()-1) == ';')
			{
				isObjectType = true;
				typeName = typeName.substring(1,typeName.length()-1);
			}
			boolean isDottedName = typeName.indexOf('.') > -1;
			if (isDottedName) typeName = typeName.replace('.','/');

			// Type keys are the internal name followed by one separator, which keeps them apart
			// from member keys, where a member name follows the separator.
			String mn = typeName + separator;
			String result = lookupByDigest(mn);
			if (result == null) return name;
			if (isDottedName) result = result.replace('/','.');
			StringBuilder sb = new StringBuilder();
			// Rebuilds the original shape around the mapped name: "[[Ljava.lang.String;" comes
			// back as two brackets, L, the mapped dotted name and ;.
			for (int x = 0; x < arrayDims; x++) sb.append('[');
			if (isObjectType) sb.append('L');
			sb.append(result);
			if (isObjectType) sb.append(';');
			return sb.toString();
		}
		catch (Throwable t)
		{
		}
		return name;
	}

	/**
	 * Returns the mapped name for the given method of the given class, or the name itself if none is known
	 */
	public static String remapMethodName(String name, Class clz,Class[] parameters)
	{
		if (digest == null || clz == null) return name;
		try
		{
			String intfName = clz.getName().replace('.','/');
			StringBuilder nameBuilder = new StringBuilder();
			// Method key is separator, name, separator, then each parameter type name followed by
			// a separator; for run(String) on class a.B it is "a/B" + sep + "run" + sep +
			// "java/lang/String" + sep. A method with no parameters still ends in a separator.
			nameBuilder.append(separator);
			nameBuilder.append(name);
			nameBuilder.append(separator);

			if (parameters != null && parameters.length > 0)
			{
				for (int x = 0; x < parameters.length; x++)
				{
					// Parameter types go through mappedClassName, so a type listed in classNameMap
					// contributes its stored name rather than its own.
					String paramName = mappedClassName(parameters[x]);
					nameBuilder.append(paramName).append(separator);
				}
			}
			String mn = nameBuilder.toString();

			// The declaring class is tried first; only on a miss are supertypes searched with the
			// same member part of the key.
			String result = lookupByDigest(intfName+mn);
			if (result != null) return result;

			// now recurse the class hierarchy.
			result = lookupInHierarchy(clz,mn);
			if (result == null) return name;
			else return result;
		}
		catch (Throwable t)
		{
		}
		return name;
	}

	/**
	 * Returns the mapped name for the given field of the given class, or the name itself if none is known
	 */
	public static String remapFieldName(Class clz,String name)
	{
		if (digest == null || clz == null) return name;
		try
		{
			String intfName = clz.getName().replace('.','/');
			StringBuilder nameBuilder = new StringBuilder();
			// Field keys are separator plus name with no trailing separator, which keeps a field
			// key apart from the key of a parameterless method of the same name.
			nameBuilder.append(separator);
			nameBuilder.append(name);
			String mn = nameBuilder.toString();

			String result = lookupByDigest(intfName+mn);
			if (result != null) return result;

			// now recurse the class hierarchy.
			result = lookupInHierarchy(clz,mn);
			if (result == null) return name;
			else return result;
		}
		catch (Throwable t)
		{
		}
		return name;
	}

	private static String lookupByDigest(String name)
	{
		// A cached "" means this key was already looked up and missed, so no hash is computed
		// again.
		String result = (String)resultCache.get(name);
		if (result == null && result != "")
		{
			// All lookups share one MessageDigest, so it is reset before each use to drop any
			// bytes left by an earlier call.
			digest.reset();
			try
			{
	        	byte[] data = name.getBytes(charset);
				digest.update(data);
			}
			catch (UnsupportedEncodingException e) {}

			byte[] bytes = digest.digest();
			// BigInteger(byte[]) reads the hash as signed two's complement, matching the possibly
			// negative keys parsed from base-36 text.
			BigInteger bi = new BigInteger(bytes);
			result = (String)digestToName.get(bi);
			if (result != null)
			{
				result = xorWithDigest(name,result); // the stored value is xored
				resultCache.put(name,result);
			}
			else
			{
				resultCache.put(name,"");
			}
		}
		if (result == "") return null;
		return result;
	}

	private static String xorWithDigest(String name,String result)
	{
		// Runs right after lookupByDigest has finished with the shared digest, so resetting it
		// here does not disturb that lookup.
		digest.reset();
		byte[] bytes = null;

		try
		{
        	// Hashing the key plus salt gives bytes unrelated to the digest used as the table key;
        	// XOR is its own inverse, so the same routine both masks and unmasks a name.
        	bytes = (name+salt).getBytes(charset);
        }
        catch (UnsupportedEncodingException e) {}

		digest.update(bytes);
		bytes = digest.digest();

		char[] chars = result.toCharArray();
		StringBuilder r = new StringBuilder(chars.length);
		for (int n = 0; n < chars.length; n++)
		{
			// Both branches give bytes[n % bytes.length], so the hash bytes repeat; with a 16-byte
			// hash, char 16 uses byte 0. A negative byte is sign-extended, so it also flips the
			// char's high 8 bits: 'a' (0x61) with byte 0x80 becomes char 0xFFE1.
			byte b = (n < bytes.length-1) ? bytes[n] : bytes[n % bytes.length];
			r.append((char)((char)chars[n] ^ b));
		}
		return r.toString();
	}

	private static String lookupInHierarchy(Class clz,String mn)
	{
		// The list excludes clz itself, which the caller has already tried, and is ordered so that
		// the first hit follows the order collectSupertypes builds.
		ArrayList classNames = getSupertypeNames(clz);
		int count = classNames.size();
		for (int x = 0; x < count; x++)
		{
			String result = (String)classNames.get(x);
			result = lookupByDigest(""+result+mn);
			if (result != null) return result;
		}
		return null;
	}

	private static String mappedClassName(Class clz)
	{
		// containsKey rather than a null check from get, so a Class stored with a null value still
		// returns that null.
		if (classNameMap.containsKey(clz))
		{
			return (String)classNameMap.get(clz);
		}
		return clz.getName().replace('.','/');
	}

	/* super type hierarchy, all known superclasses and interfaces */
	private static ArrayList getSupertypeNames(Class clz)
	{
		String name = clz.getName();
		// The returned list is the cached object itself, shared by every later lookup for this
		// class name, so callers only read it.
		ArrayList classNames = (ArrayList)hierarchyCache.get(name);
		if (classNames != null) return classNames;
		classNames = new ArrayList();
		// A fresh scanned map per build keeps an interface reached by two paths from appearing
		// twice in the list.
		collectSupertypes(clz,classNames,new HashMap());
		hierarchyCache.put(name,classNames);
		return classNames;
	}

	private static void collectSupertypes(Class clz,ArrayList classNames,HashMap scanned)
	{
		// collect the superclass first
		Class clazz = clz.getSuperclass();
		if (clazz != null)
		{
			if (!scanned.containsKey(clazz))
			{
				classNames.add(internalClassName(clazz));
				scanned.put(clazz,clazz);
				collectSupertypes(clazz,classNames,scanned);
			}
		}
		// now collect any interfaces
		Class[] intfs = clz.getInterfaces();
		for (int x = 0; x < intfs.length; x++)
		{
			// Reassigning the parameter is harmless here because the superclass was already read
			// above and the loop only needs intfs.
			clz = intfs[x];
			if (!scanned.containsKey(clz))
			{
				classNames.add(internalClassName(clz));
				scanned.put(clz,clz);
				collectSupertypes(clz,classNames,scanned);
			}
		}
	}

	private static String internalClassName(Class clz)
	{
		return clz.getName().replace('.','/');
	}

    /* decodes an encoded string constant once and caches it */
    private static String decodeString(int obfuscateId, int seed)
    {
        // The first argument is turned into an array index by XOR with a fixed mask, keeping the
        // low 16 bits; the result is computed once per index and then served from decodedCache.
        int index = (obfuscateId ^ 0xFFFFA818) & 0xFFFF;
        if (decodedCache[index] == null)
        {
            char[] str = encodedStrings[index].toCharArray();
            int offset;

            // The low byte of the first encoded char selects a per-string offset from a fixed
            // permutation of 0..255; 255 is the only value left for the default case.
            switch ((int)str[0] & 0xFF)
            {
                case 0: offset = 251; break;
                case 1: offset = 62; break;
                case 2: offset = 147; break;
                case 3: offset = 245; break;
                case 4: offset = 183; break;
                case 5: offset = 198; break;
                case 6: offset = 208; break;
                case 7: offset = 129; break;
                case 8: offset = 240; break;
                case 9: offset = 88; break;
                case 10: offset = 14; break;
                case 11: offset = 244; break;
                case 12: offset = 46; break;
                case 13: offset = 100; break;
                case 14: offset = 58; break;
                case 15: offset = 161; break;
                case 16: offset = 32; break;
                case 17: offset = 139; break;
                case 18: offset = 146; break;
                case 19: offset = 70; break;
                case 20: offset = 214; break;
                case 21: offset = 207; break;
                case 22: offset = 73; break;
                case 23: offset = 254; break;
                case 24: offset = 241; break;
                case 25: offset = 4; break;
                case 26: offset = 177; break;
                case 27: offset = 248; break;
                case 28: offset = 142; break;
                case 29: offset = 37; break;
                case 30: offset = 95; break;
                case 31: offset = 36; break;
                case 32: offset = 77; break;
                case 33: offset = 20; break;
                case 34: offset = 48; break;
                case 35: offset = 191; break;
                case 36: offset = 150; break;
                case 37: offset = 107; break;
                case 38: offset = 187; break;
                case 39: offset = 210; break;
                case 40: offset = 54; break;
                case 41: offset = 75; break;
                case 42: offset = 134; break;
                case 43: offset = 56; break;
                case 44: offset = 153; break;
                case 45: offset = 17; break;
                case 46: offset = 12; break;
                case 47: offset = 136; break;
                case 48: offset = 83; break;
                case 49: offset = 249; break;
                case 50: offset = 186; break;
                case 51: offset = 99; break;
                case 52: offset = 195; break;
                case 53: offset = 55; break;
                case 54: offset = 25; break;
                case 55: offset = 189; break;
                case 56: offset = 41; break;
                case 57: offset = 123; break;
                case 58: offset = 120; break;
                case 59: offset = 226; break;
                case 60: offset = 209; break;
                case 61: offset = 97; break;
                case 62: offset = 94; break;
                case 63: offset = 0; break;
                case 64: offset = 176; break;
                case 65: offset = 81; break;
                case 66: offset = 65; break;
                case 67: offset = 132; break;
                case 68: offset = 223; break;
                case 69: offset = 152; break;
                case 70: offset = 11; break;
                case 71: offset = 145; break;
                case 72: offset = 91; break;
                case 73: offset = 21; break;
                case 74: offset = 211; break;
                case 75: offset = 87; break;
                case 76: offset = 237; break;
                case 77: offset = 253; break;
                case 78: offset = 66; break;
                case 79: offset = 239; break;
                case 80: offset = 108; break;
                case 81: offset = 68; break;
                case 82: offset = 197; break;
                case 83: offset = 224; break;
                case 84: offset = 86; break;
                case 85: offset = 23; break;
                case 86: offset = 140; break;
                case 87: offset = 143; break;
                case 88: offset = 133; break;
                case 89: offset = 179; break;
                case 90: offset = 44; break;
                case 91: offset = 84; break;
                case 92: offset = 106; break;
                case 93: offset = 215; break;
                case 94: offset = 71; break;
                case 95: offset = 74; break;
                case 96: offset = 196; break;
                case 97: offset = 242; break;
                case 98: offset = 127; break;
                case 99: offset = 202; break;
                case 100: offset = 168; break;
                case 101: offset = 59; break;
                case 102: offset = 111; break;
                case 103: offset = 238; break;
                case 104: offset = 148; break;
                case 105: offset = 190; break;
                case 106: offset = 31; break;
                case 107: offset = 6; break;
                case 108: offset = 230; break;
                case 109: offset = 3; break;
                case 110: offset = 164; break;
                case 111: offset = 255; break;
                case 112: offset = 156; break;
                case 113: offset = 231; break;
                case 114: offset = 40; break;
                case 115: offset = 163; break;
                case 116: offset = 122; break;
                case 117: offset = 101; break;
                case 118: offset = 194; break;
                case 119: offset = 69; break;
                case 120: offset = 114; break;
                case 121: offset = 233; break;
                case 122: offset = 96; break;
                case 123: offset = 5; break;
                case 124: offset = 227; break;
                case 125: offset = 246; break;
                case 126: offset = 30; break;
                case 127: offset = 252; break;
                case 128: offset = 247; break;
                case 129: offset = 151; break;
                case 130: offset = 117; break;
                case 131: offset = 92; break;
                case 132: offset = 82; break;
                case 133: offset = 90; break;
                case 134: offset = 166; break;
                case 135: offset = 7; break;
                case 136: offset = 174; break;
                case 137: offset = 34; break;
                case 138: offset = 85; break;
                case 139: offset = 225; break;
                case 140: offset = 229; break;
                case 141: offset = 219; break;
                case 142: offset = 64; break;
                case 143: offset = 206; break;
                case 144: offset = 53; break;
                case 145: offset = 200; break;
                case 146: offset = 110; break;
                case 147: offset = 135; break;
                case 148: offset = 125; break;
                case 149: offset = 18; break;
                case 150: offset = 138; break;
                case 151: offset = 131; break;
                case 152: offset = 201; break;
                case 153: offset = 26; break;
                case 154: offset = 159; break;
                case 155: offset = 24; break;
                case 156: offset = 78; break;
                case 157: offset = 141; break;
                case 158: offset = 167; break;
                case 159: offset = 144; break;
                case 160: offset = 236; break;
                case 161: offset = 104; break;
                case 162: offset = 235; break;
                case 163: offset = 13; break;
                case 164: offset = 72; break;
                case 165: offset = 158; break;
                case 166: offset = 184; break;
                case 167: offset = 49; break;
                case 168: offset = 204; break;
                case 169: offset = 118; break;
                case 170: offset = 216; break;
                case 171: offset = 218; break;
                case 172: offset = 165; break;
                case 173: offset = 42; break;
                case 174: offset = 28; break;
                case 175: offset = 234; break;
                case 176: offset = 47; break;
                case 177: offset = 57; break;
                case 178: offset = 192; break;
                case 179: offset = 98; break;
                case 180: offset = 155; break;
                case 181: offset = 112; break;
                case 182: offset = 213; break;
                case 183: offset = 169; break;
                case 184: offset = 45; break;
                case 185: offset = 93; break;
                case 186: offset = 22; break;
                case 187: offset = 203; break;
                case 188: offset = 128; break;
                case 189: offset = 180; break;
                case 190: offset = 29; break;
                case 191: offset = 119; break;
                case 192: offset = 193; break;
                case 193: offset = 250; break;
                case 194: offset = 35; break;
                case 195: offset = 76; break;
                case 196: offset = 182; break;
                case 197: offset = 175; break;
                case 198: offset = 79; break;
                case 199: offset = 130; break;
                case 200: offset = 67; break;
                case 201: offset = 80; break;
                case 202: offset = 115; break;
                case 203: offset = 243; break;
                case 204: offset = 105; break;
                case 205: offset = 89; break;
                case 206: offset = 109; break;
                case 207: offset = 170; break;
                case 208: offset = 27; break;
                case 209: offset = 212; break;
                case 210: offset = 137; break;
                case 211: offset = 173; break;
                case 212: offset = 181; break;
                case 213: offset = 61; break;
                case 214: offset = 178; break;
                case 215: offset = 19; break;
                case 216: offset = 172; break;
                case 217: offset = 43; break;
                case 218: offset = 157; break;
                case 219: offset = 50; break;
                case 220: offset = 149; break;
                case 221: offset = 217; break;
                case 222: offset = 232; break;
                case 223: offset = 113; break;
                case 224: offset = 51; break;
                case 225: offset = 63; break;
                case 226: offset = 185; break;
                case 227: offset = 126; break;
                case 228: offset = 222; break;
                case 229: offset = 116; break;
                case 230: offset = 221; break;
                case 231: offset = 124; break;
                case 232: offset = 103; break;
                case 233: offset = 154; break;
                case 234: offset = 121; break;
                case 235: offset = 188; break;
                case 236: offset = 160; break;
                case 237: offset = 8; break;
                case 238: offset = 102; break;
                case 239: offset = 220; break;
                case 240: offset = 205; break;
                case 241: offset = 171; break;
                case 242: offset = 199; break;
                case 243: offset = 16; break;
                case 244: offset = 60; break;
                case 245: offset = 10; break;
                case 246: offset = 38; break;
                case 247: offset = 228; break;
                case 248: offset = 39; break;
                case 249: offset = 33; break;
                case 250: offset = 162; break;
                case 251: offset = 15; break;
                case 252: offset = 1; break;
                case 253: offset = 52; break;
                case 254: offset = 2; break;
                default: offset = 9; break;
            }

            int evenKey;
            // Subtracts the offset from the seed's low byte and adds 256 until the result is
            // non-negative, giving a start key in 0..255; for low byte 16 and offset 100 it yields
            // 172. oddKey does the same with the seed's second byte.
            for (evenKey = (seed & 0xFF) - offset; evenKey < 0; evenKey += 256) ;
            int oddKey;
            for (oddKey = ((seed & 0xFFFF) >>> 8) - offset; oddKey < 0; oddKey += 256) ;

            for (int pos = 0; pos < str.length; ++pos)
            {
                // Even and odd positions are decoded with separate keys, each updated after every
                // char it decodes.
                if (pos % 2 == 0)
                {
                    str[pos] = (char) (str[pos] ^ evenKey);
                    // (k >>> 3) | (k << 5) masked to 8 bits rotates the key right by 3, so 0x01
                    // becomes 0x20, which is then mixed with the decoded char. Because each key
                    // depends on the chars already decoded, positions must be processed in order
                    // from the start.
                    evenKey = (((evenKey >>> 3) | (evenKey << 5)) ^ str[pos]) & 0xFF;
                }
                else
                {
                    str[pos] = (char) (str[pos] ^ oddKey);
                    oddKey = (((oddKey >>> 3) | (oddKey << 5)) ^ str[pos]) & 0xFF;
                }
            }

            // Interning makes equal decoded strings share one instance, and caching means each
            // index is decoded only once.
            decodedCache[index] = new String(str).intern();
        }
        return decodedCache[index];
    }
}
