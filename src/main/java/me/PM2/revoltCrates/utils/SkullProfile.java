/*
 * Builds a skull GameProfile that holds one property with the given value, and writes it into an
 * item's SkullMeta by reflection. The property key and the profile field name come from the static
 * block, which splits a packed string into length-prefixed chunks and decodes each one with
 * decrypt. Reflection errors are printed and setItemMeta is skipped, so the item keeps its old
 * meta.
 */
package me.PM2.revoltCrates.utils;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.mojang.authlib.properties.PropertyMap;

import java.lang.reflect.Field;
import java.util.UUID;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class SkullProfile {
   private final GameProfile profile;
   private static final String[] strings;
   static {
      // Has room for exactly two decoded strings: index 0 serves as the property key and index 1
      // as the profile field name.
      String[] decryptStrings = new String[2];

      int stringID = 0;
      String encryptedString = "";

      int charsLength = encryptedString.length();
      // the first chunk is 8 chars long, every later chunk is prefixed by its length
      char chunkLength = '\b';
      int index = -1;
      while (true) {
         index++;
         String decrypted = decrypt(36, toChars(encryptedString.substring(index, index + chunkLength)));
         decryptStrings[stringID++] = decrypted;
         // Moves past the chunk. The char now at index gives the next chunk's length, and the
         // index++ at the top of the loop skips it, so with a first chunk of 8 the next chunk
         // starts at 9.
         if ((index += chunkLength) >= charsLength) {
            break;
         }
         chunkLength = encryptedString.charAt(index);
      }

      strings = decryptStrings;
   }

   public SkullProfile(String value) {
      this.profile = new GameProfile(UUID.randomUUID(), null);
      PropertyMap properties = this.profile.getProperties();
      properties.put(strings[0], new Property(strings[0], value));
   }

   public void applyToItem(ItemStack item) {
      SkullMeta meta = (SkullMeta)item.getItemMeta();
      Class metaClass = meta.getClass();

      try {
         // getDeclaredField searches only the meta's runtime class itself, so the name returned by
         // NameRemapper must match a field declared there.
         Field profileField = metaClass.getDeclaredField(NameRemapper.remapFieldName(metaClass, strings[1]));
         profileField.setAccessible( true);
         profileField.set( meta, this.profile);
         profileField.setAccessible(false);
         // Bukkit's getItemMeta hands back a copy, so the profile reaches the item only through
         // this call.
         item.setItemMeta(meta);
      } catch (IllegalAccessException e) {
         e.printStackTrace();
      } catch (NoSuchFieldException e){
         e.printStackTrace();
      }

   }

   private static char[] toChars(String s){
      char[] chars = s.toCharArray();
      // Only a one-char chunk gets an extra XOR with 11 before decrypt; longer chunks pass through
      // unchanged.
      if(chars.length < 2){
         chars[0] = (char)(chars[0] ^ 11);
      }
      return chars;
   }

   private static String decrypt(int key, char[] string){

      int cipherKey = key;
      int stringLength = string.length;

      int i=0;
      while (stringLength > i){
         int cipher;
         // Each char is XORed with the key and with a value that repeats every 7 positions;
         // position 8 gives 8 % 7 = 1, so it uses 124.
         switch (i % 7){

            case 1:
               cipher = 124;
               break;
            case 2:
               cipher = 115;
               break;
            case 3:
               cipher = 76;
               break;
            case 4:
               cipher = 61;
               break;
            case 5:
               cipher = 110;
               break;
            case 6:
               cipher = 11;
               break;
            default:
               cipher = 9;
               break;
         }
         char chr = string[i];
         // Writes back into the passed array, so the caller's chars are changed in place.
         chr = (char)(chr ^ cipherKey ^ cipher);

         string[i] = chr;
         i++;
      }
      String string1 = new String(string);
      string1 = string1.intern();
      return string1;
   }
}
