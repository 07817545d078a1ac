package hashing;

public class StringHasher {
  public String generate(String stringToHash) {
    // Null input throws NullPointerException, and the result may start with a minus sign.
    return String.valueOf(stringToHash.hashCode());
  }
}
