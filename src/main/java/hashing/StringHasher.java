package hashing;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

/**
 * Names a cache file after the hash code of its URL.
 */
public class StringHasher implements FileNameGenerator {
  @Override
  public String generate(String stringToHash) {
    // Null input throws NullPointerException, and the result may start with a minus sign.
    return String.valueOf(stringToHash.hashCode());
  }
}
