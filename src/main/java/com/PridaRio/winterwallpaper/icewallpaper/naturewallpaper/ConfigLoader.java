/*
 * Decodes a bundled raw resource and copies the quoted key/value pairs in its text into the
 * "xhtmlquorum" preferences that proto and snap read. load reads the resource as hex text and
 * turns each two-digit pair back into a character with xorFromHex, under a repeating key that
 * xorToHex builds. It then splits the result into lines. IO errors are logged rather than thrown.
 */
package com.PridaRio.winterwallpaper.icewallpaper.naturewallpaper;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ConfigLoader {

  private static final String TAG = "ContentValues";

  /**
   * XORs each character of str1 with the one at the same index of str2 and appends the result as
   * two lowercase hex digits; for example 'a' (0x61) with 'b' (0x62) gives "03".
   */
  private static String xorToHex(String str1, String str2) {
    String str_out = "";
    for (; str2.length() < str1.length(); str2 = str2 + str2);
    for (int i = 0; i < str1.length(); i++) {
      int iStr = str1.charAt(i) ^ str2.charAt(i);
      String hexStr = Integer.toHexString(iStr);
      if (hexStr.length() < 2) {
        hexStr = "0" + hexStr;
      }
      if (i == 0) {
        str_out = hexStr;
      } else {
        str_out = str_out + hexStr;
      }
    }
    return str_out;
  }

  /**
   * Reverses xorToHex: each two-digit pair is parsed as a number and XORed with key character i/2,
   * so "03" with key "b" gives "a".
   */
  private static String xorFromHex(String hexStr, String key) {
    StringBuilder strb = new StringBuilder();
    // The key is doubled until it has at least one character per hex pair.
    for (; key.length() < (hexStr.length() / 2); key = key + key);
    for (int i = 0; i < hexStr.length(); i += 2) {
      int ascii_value = Integer.parseInt(hexStr.substring(i, i + 2), 16);
      int key_value = key.charAt(i / 2);
      int plain_text_intvalue = ascii_value ^ key_value;
      strb.append(Character.toString((char) (plain_text_intvalue)));
    }
    return strb.toString();
  }

  // Decodes the bundled raw resource and stores its key/value lines in the preferences.
  public static String load(AppCompatActivity activity) {
    SharedPreferences preferences = activity.getSharedPreferences("xhtmlquorum", Activity.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    BufferedReader br = null;
    String content = "";
    try {
      InputStream is = activity.getResources().openRawResource(R.raw.goodness);
      br = new BufferedReader(new InputStreamReader(is));
      char[] inputBuffer = new char[is.available()];
      br.read(inputBuffer);
      // The key passed here is the hex text returned by xorToHex, so each byte is XORed with a hex
      // digit character.
      content = xorFromHex(new String(inputBuffer), xorToHex("com.PridaRio.winterwallpaper.icewallpaper.naturewallpapergoogle", "repapllawerutan.repapllaweci.repapllawretniw.repapllaWnezorF.moc"));
      String[] lines = content.split("\n");
      for(int i =0;i < lines.length;i++) {
        // Splitting on double quotes puts the key at index 1 and the value at index 3, as "k" =
        // "v" gives ["", k, " = ", v]. Lines with fewer than three quotes are skipped, and a
        // repeated key keeps its last value.
        String[] lines2 = lines[i].split("\"");
        if (lines2.length > 3){
          editor.putString(lines2[1], lines2[3]);
        }
      }
      editor.apply();
    }catch (IOException ex){
      Log.e(TAG, ex.getMessage());
    }finally {
      try {
        if(br != null)
          br.close();
      }catch (IOException ex){
        Log.e(TAG, ex.getMessage());
      }
    }
    // Returns an empty string whether or not decoding succeeded.
    return "";
  }
}
