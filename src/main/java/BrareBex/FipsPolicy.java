package BrareBex;

/**
 * What the FIPS compliant mode (CryptoBase.useFipsCompliantApi) allows.
 */
class FipsPolicy {
   /** Triple DES is allowed outside FIPS mode, and in it only when Allow3DESInFIPS is set. */
   public static boolean allowsTripleDes() {
      return !CryptoBase.useFipsCompliantApi || CryptoBase.allow3DesInFips;
   }
}
