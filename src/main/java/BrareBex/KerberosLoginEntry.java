package BrareBex;

/**
 * Names the JAAS login configuration entry under which KerberosTokenProvider logs in (its Configuration
 * answers every entry name with the Krb5LoginModule).
 */
final class KerberosLoginEntry {
    private KerberosLoginEntry() {
    }
}
