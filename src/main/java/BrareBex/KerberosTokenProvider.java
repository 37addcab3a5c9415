/*
 * Gets a Kerberos token for a target service through a JAAS login and a GSS-API context, for a
 * subclass that carries the tokens to the server. The static getKerberosToken runs the whole
 * exchange in one call, passing tokens through handleToken, and disposes the context at the end.
 * The instance getKerberosToken logs in, makes the first token and keeps loginContext and
 * securityContext; completeAuthentication must then follow with the server's reply, computes the
 * MIC and releases both. Both flows set the JVM-wide krb5 realm and KDC properties for the length
 * of the call and then restore them.
 */
package BrareBex;

import java.io.IOException;
import java.security.PrivilegedAction;
import java.util.HashMap;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;

import org.ietf.jgss.GSSContext;
import org.ietf.jgss.GSSException;
import org.ietf.jgss.GSSManager;
import org.ietf.jgss.GSSName;
import org.ietf.jgss.MessageProp;
import org.ietf.jgss.Oid;

import sun.security.krb5.Config;

abstract class KerberosTokenProvider {
    /**
     * Set by the instance getKerberosToken; completeAuthentication reads it and clears it.
     */
    private LoginContext loginContext = null;
    /**
     * Left open between the instance getKerberosToken and completeAuthentication, which disposes
     * it and sets it to null.
     */
    private GSSContext securityContext = null;
    /**
     * First token from the instance getKerberosToken, for the subclass to send.
     */
    private byte[] token = null;
    private byte[] mic = null;

    /**
     * Static flow: takes each outgoing token and returns the peer's reply, which is passed back to
     * initSecContext; returning null ends the exchange.
     */
    public abstract byte[] handleToken(byte[] paramArrayOfByte);

    public abstract void log(String paramString);

    /**
     * Uses none of the provider's fields: the results go out only through the setPeerName and
     * setMic hooks. Any failure is logged and thrown as DriverException.
     */
    public static void getKerberosToken(KerberosTokenProvider provider, String userName, String realm, String password, String target, String options, String krbRealm, String krbKDC, boolean autoSet) {
      // One-line summary of the arguments; the password appears only as its length, or null.
      final StringBuffer logger = new StringBuffer();
      final String krbUserName;
      Subject subject;
      GSSManager manager;
      logger.append("Starting get Kerberos authentication token.").append("\r\n");
      logger.append("Parameters:").append("\r\n");
      logger.append("\tname=\"").append(userName).append("\", domain=\"").append(realm).append("\"");
      logger.append(", password(len)=\"").append((password == null) ? "null" : (password.length()+"")).append("\"");
      logger.append(", spn=\"").append(target).append("\", options=\"").append(options).append("\"");
      logger.append(", realm=\"").append(krbRealm).append("\", kdc=\"").append(krbKDC).append("\"");
      logger.append(", autoSet=\"").append(autoSet).append("\"");
      provider.log(logger.toString());
      // Earlier values are kept so the finally block can put them back, or clear the property if
      // it was unset.
      String oldRealm = System.getProperty("java.security.krb5.realm");
      boolean specifyRealm = false;
      String oldKDC = System.getProperty("java.security.krb5.kdc");
      boolean specifyKDC = false;
      try {
        krbUserName = toUserPrincipal(userName);
        provider.log("UserName: " + krbUserName);
        // Semicolon-separated key=value items become Krb5LoginModule options, so
        // useTicketCache=true;doNotPrompt=true gives two entries; items with fewer than two parts
        // are skipped.
        HashMap<String, String> behavior = new HashMap<String, String>();
        String[] groups = ByteArrays.split(options, ";", true, false);
        for (int i = 0; i < groups.length; i++) {
          String[] values = ByteArrays.split(groups[i], "=", true, false);
          if (values.length >= 2)
            behavior.put(values[0], values[1]); 
        } 
        try {
          // Only probes for an existing Kerberos configuration and logs its realm and KDC list;
          // any failure falls through to the auto-detection below.
          Config config = Config.getInstance();
          provider.log("Realm(config): " + config.getDefaultRealm());
          provider.log("KDC(config): " + config.getKDCList(config.getDefaultRealm()));
        } catch (Throwable throwable) {
          // A missing realm comes from the domain argument, or else from the text after the last @
          // of the principal; a missing KDC comes from the target after its last slash or last @,
          // so svc/kdchost gives kdchost.
          if (autoSet) {
            if (ByteArrays.isEmpty(krbRealm)) {
              if (ByteArrays.isEmpty(realm)) {
                int index = krbUserName.lastIndexOf("@");
                if (index >= 0)
                  krbRealm = krbUserName.substring(index + 1); 
              } else {
                krbRealm = realm;
              } 
            }
            if (ByteArrays.isEmpty(krbKDC)) {
              int index = target.lastIndexOf("/");
              if (index < 0)
                index = target.lastIndexOf("@"); 
              if (index >= 0)
                krbKDC = target.substring(index + 1); 
            } 
          } 
        } 
        // A realm or KDC, whether passed in or derived, is set only when non-empty, and the flag
        // marks it for restoring.
        if (!ByteArrays.isEmpty(krbRealm)) {
          specifyRealm = true;
          System.setProperty("java.security.krb5.realm", krbRealm);
          provider.log("Realm: " + krbRealm);
        } 
        if (!ByteArrays.isEmpty(krbKDC)) {
          specifyKDC = true;
          System.setProperty("java.security.krb5.kdc", krbKDC);
          provider.log("KDC: " + krbKDC);
        } 
        if (logger != null)
          logger.append("Starting login.").append("\r\n"); 
        // The entry name is only a label: the inline Configuration returns the one required
        // Krb5LoginModule entry with the parsed options for any name.
        LoginContext loginContext = new LoginContext(
            KerberosLoginEntry.class.getName(), null, new CallbackHandler() {
              public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
                for (int i = 0; i < callbacks.length; i++) {
                  // The name callback is answered only when a principal is known; the password
                  // argument must be non-null whenever the module asks for it.
                  if (callbacks[i] instanceof NameCallback && !ByteArrays.isEmpty(krbUserName)) {
                    NameCallback nameCallback = (NameCallback)callbacks[i];
                    nameCallback.setName(krbUserName);
                  } else if (callbacks[i] instanceof PasswordCallback) {
                    PasswordCallback passwordCallback = (PasswordCallback)callbacks[i];
                    passwordCallback.setPassword(password.toCharArray());
                  } 
                } 
              }
            }, new Configuration() {
              public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
                AppConfigurationEntry config = new AppConfigurationEntry("com.sun.security.auth.module.Krb5LoginModule", AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, behavior);
                return new AppConfigurationEntry[] { config };
              }

              public void refresh() {}
            });
        // Login fills the Subject whose Kerberos credentials the GSS calls then use inside doAs.
        loginContext.login();
        subject = loginContext.getSubject();
        provider.log("Finished login.");
        provider.log("Starting get security context.");
        provider.log("SPN: " + toServicePrincipal(target));
        manager = GSSManager.getInstance();
        Oid krb5Oid = provider.getKerberosOid();
        // The target is turned into service@host form, typed as a host-based service and given the
        // SPNEGO OID, while the context uses the Kerberos v5 OID; null selects the default
        // credentials and lifetime 0 is the default.
        final GSSContext gssContext = manager.createContext(manager.createName(toServicePrincipal(target), GSSName.NT_HOSTBASED_SERVICE, provider.getSpnegoOid()),krb5Oid, null, 0);
       
        try {
            Subject.doAs(subject, new PrivilegedAction<byte[]>() {
            	public byte[] authenticate() {
                    try {
                      // These options must be requested before the first initSecContext call.
                      gssContext.requestMutualAuth(true);
                      gssContext.requestConf(true);
                      gssContext.requestInteg(true);
                      gssContext.requestReplayDet(true);
                      gssContext.requestSequenceDet(true);
                      // Starts from an empty input token; each output token goes to handleToken
                      // and its reply is fed back until the context is established or the reply is
                      // null.
                      byte[] nextToken = new byte[0];
                      while (nextToken != null && !gssContext.isEstablished())
                        nextToken = provider.handleToken(gssContext.initSecContext(nextToken, 0, nextToken.length)); 
                      // Only an established context reports its source name and signs the
                      // provider's message; with the default getMessage returning null, no MIC is
                      // made.
                      if (gssContext.isEstablished()) {
                        provider.setPeerName(gssContext.getSrcName().toString());
                        byte[] message = provider.getMessage();
                        if (message != null)
                          provider.setMic(gssContext.getMIC(message, 0, message.length, new MessageProp(0, true))); 
                      } 
                    } catch (GSSException ex) {
                      ex.printStackTrace();
                    } 
                    return null;
                  }

                  @Override
                  public byte[] run() {
                    return authenticate();
                  }
                });
          } finally {
            // Disposed on every path out of doAs, so this flow leaves no context open.
            gssContext.dispose();
          } 
          provider.log("Finished get security context.");
      } catch (Throwable ex) {
          provider.log("ERROR: " + ex.getMessage());
          throw new DriverException(ex, 0, "Cannot get Kerberos authentication token.");
      } finally {
          provider.log("Finished get Kerberos authentication token.");
          // Each property is put back to its earlier value, or cleared if it had none, and only
          // when this call set it.
          if (specifyRealm)
            if (oldRealm != null) {
            	 System.setProperty("java.security.krb5.realm", oldRealm);
          } else {
                System.clearProperty("java.security.krb5.realm");
            } 
          if (specifyKDC)
            if (oldKDC != null) {
            	System.setProperty("java.security.krb5.kdc", oldKDC);
          } else {
            	System.clearProperty("java.security.krb5.kdc");
            } 
        } 
      } 
    
    /**
     * Mechanism OIDs are built once when the class loads; a GSSException leaves the affected field
     * null.
     */
    private static Oid SPNEGO_OID = null;
    private static Oid KERBEROS_V5_OID;
    
    static {
        KERBEROS_V5_OID = null;
      try {
          SPNEGO_OID = new Oid("1.3.6.1.5.5.2");
          KERBEROS_V5_OID = new Oid("1.2.840.113554.1.2.2");
      } catch (GSSException ex) {}
    }
    
    public Oid getSpnegoOid() {
      return SPNEGO_OID;
    }
    
    public Oid getKerberosOid() {
      return KERBEROS_V5_OID;
    }
    
    /**
     * Message to sign once the context is established; the default null skips signing.
     */
    public byte[] getMessage() {
      return null;
    }
    
    public void setPeerName(String name) {}
    
    /**
     * Hook for the static flow's MIC; it does not set the mic field, which only
     * completeAuthentication fills.
     */
    public void setMic(byte[] mic) {}
    
    /**
     * Null before the instance getKerberosToken runs; empty if its initSecContext call failed.
     */
    public byte[] getToken() {
      return this.token;
    }
    
    public byte[] getMic() {
      return this.mic;
    }
    
    /**
     * Same login and realm and KDC handling as the static method, but it makes only the first
     * context token and keeps the login and context in fields for completeAuthentication, without
     * disposing the context.
     */
    public void getKerberosToken(String userName, String realm, String password, String target, String options, String krbRealm, String krbKDC, boolean autoSet) {
      StringBuffer logger = new StringBuffer();
      logger.append("Starting get Kerberos authentication token.").append("\r\n");
      logger.append("Parameters:").append("\r\n");
      logger.append("\tname=\"").append(userName).append("\", domain=\"").append(realm).append("\"");
      logger.append(", password(len)=\"").append((password == null) ? "null" : (password.length()+"")).append("\"");
      logger.append(", spn=\"").append(target).append("\", options=\"").append(options).append("\"");
      logger.append(", realm=\"").append(krbRealm).append("\", kdc=\"").append(krbKDC).append("\"");
      logger.append(", autoSet=\"").append(autoSet).append("\"");
      log(logger.toString());
      String oldRealm = System.getProperty("java.security.krb5.realm");
      boolean specifyRealm = false;
      String oldKDC = System.getProperty("java.security.krb5.kdc");
      boolean specifyKDC = false;
      try {
        String krbUserName = toUserPrincipal(userName);
        log("UserName: " + krbUserName);
        HashMap<String, String> behavior = new HashMap<String, String>();
        String[] groups = ByteArrays.split(options, ";", true, false);
        for (int i = 0; i < groups.length; i++) {
          String[] values = ByteArrays.split(groups[i], "=", true, false);
          if (values.length >= 2)
            behavior.put(values[0], values[1]); 
        } 
        try {
          Config config = Config.getInstance();
          log("Realm(config): " + config.getDefaultRealm());
          log("KDC(config): " + config.getKDCList(config.getDefaultRealm()));
        } catch (Throwable throwable) {
          if (autoSet) {
            if (ByteArrays.isEmpty(krbRealm)) {
              if (ByteArrays.isEmpty(realm)) {
                int index = krbUserName.lastIndexOf("@");
                if (index >= 0)
                  krbRealm = krbUserName.substring(index + 1); 
              } else {
                krbRealm = realm;
              } 
            }
            if (ByteArrays.isEmpty(krbKDC)) {
              int index = target.lastIndexOf("/");
              if (index < 0)
                index = target.lastIndexOf("@"); 
              if (index >= 0)
                krbKDC = target.substring(index + 1); 
            } 
          } 
        } 
        if (!ByteArrays.isEmpty(krbRealm)) {
          specifyRealm = true;
          System.setProperty("java.security.krb5.realm", krbRealm);
          log("Realm: " + krbRealm);
        } 
        if (!ByteArrays.isEmpty(krbKDC)) {
          specifyKDC = true;
          System.setProperty("java.security.krb5.kdc", krbKDC);
          log("KDC: " + krbKDC);
        } 
        if (logger != null)
          logger.append("Starting login.").append("\r\n");

        this.loginContext = new LoginContext(KerberosLoginEntry.class.getName(), null, new CallbackHandler() {
				public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
					for (int i = 0; i < callbacks.length; i++) {
						if (callbacks[i] instanceof NameCallback && !ByteArrays.isEmpty(krbUserName)) {
							NameCallback nameCallback = (NameCallback) callbacks[i];
							nameCallback.setName(krbUserName);
						} else if (callbacks[i] instanceof PasswordCallback) {
							PasswordCallback passwordCallback = (PasswordCallback) callbacks[i];
							passwordCallback.setPassword(password.toCharArray());
						}
					}
				}
			}, new Configuration() {
				public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
					AppConfigurationEntry config = new AppConfigurationEntry("com.sun.security.auth.module.Krb5LoginModule", AppConfigurationEntry.LoginModuleControlFlag.REQUIRED, behavior);
					return new AppConfigurationEntry[] { config };
				}

				public void refresh() {
				}
			});
			// Kept in a field so completeAuthentication can run under the same Subject.
			this.loginContext.login();
			final Subject subject = this.loginContext.getSubject();
			log("Finished login.");
			log("Starting get security context.");
			log("SPN: " + toServicePrincipal(target));
			GSSManager manager = GSSManager.getInstance();
			Oid krb5Oid = getKerberosOid();
			this.securityContext = manager
					.createContext(manager.createName(toServicePrincipal(target), GSSName.NT_HOSTBASED_SERVICE,
							getSpnegoOid()), krb5Oid, null, 0);
			Subject.doAs(subject, new PrivilegedAction<byte[]>() {
				public byte[] authenticate() {
					try {
						KerberosTokenProvider.this.securityContext.requestMutualAuth(true);
						KerberosTokenProvider.this.securityContext.requestConf(true);
						KerberosTokenProvider.this.securityContext.requestInteg(true);
						KerberosTokenProvider.this.securityContext.requestReplayDet(true);
						KerberosTokenProvider.this.securityContext.requestSequenceDet(true);
						// One initSecContext call on empty input gives the token to send; the
						// server's reply is handled by completeAuthentication.
						KerberosTokenProvider.this.token = new byte[0];
						KerberosTokenProvider.this.token = KerberosTokenProvider.this.securityContext
								.initSecContext(KerberosTokenProvider.this.token, 0,
										KerberosTokenProvider.this.token.length);
					} catch (GSSException ex) {
						ex.printStackTrace();
					}
					return null;
				}

				@Override
				public byte[] run() {
					return authenticate();
				}
			});
			log("Finished get security context.");
		} catch (Throwable ex) {
			log("ERROR: " + ex.getMessage());
			throw new DriverException(ex, 0, "Cannot get Kerberos authentication token.");
		} finally {
			log("Finished get Kerberos authentication token.");
			if (specifyRealm) {
				if (oldRealm != null) {
					System.setProperty("java.security.krb5.realm", oldRealm);
				} else {
					System.clearProperty("java.security.krb5.realm");
				}
			}
			if (specifyKDC) {
				if (oldKDC != null) {
					System.setProperty("java.security.krb5.kdc", oldKDC);
				} else {
					System.clearProperty("java.security.krb5.kdc");
				}
			}
		}
	}
    
    /**
     * Needs a prior successful instance getKerberosToken, since it reads loginContext and
     * securityContext. Feeds the server token into the context and, if that establishes it, signs
     * message into mic, which then must be non-null. Both fields are cleared afterwards, so
     * another round needs a new getKerberosToken.
     */
    public void completeAuthentication(final byte[] inToken, final byte[] message) {
      Subject subject = this.loginContext.getSubject();
      try {
        Subject.doAs(subject, new PrivilegedAction<byte[]>() {
            public byte[] authenticate() {
              try {
                // The output token of this call is discarded; only establishment and the MIC are
                // used.
                KerberosTokenProvider.this.securityContext.initSecContext(inToken, 0, inToken.length);
                if (KerberosTokenProvider.this.securityContext.isEstablished())
                  KerberosTokenProvider.this.mic = KerberosTokenProvider.this.securityContext.getMIC(message, 0, message.length, new MessageProp(0, true)); 
              } catch (GSSException ex) {
                ex.printStackTrace();
              } 
              return null;
            }

            @Override
            public byte[] run() {
              return authenticate();
            }
          });
       
      } finally {
        // A GSSException from dispose is ignored so that both fields are still reset.
        try {
          this.securityContext.dispose();
        } catch (GSSException gSSException) {}
        this.securityContext = null;
        this.loginContext = null;
      } 
      log("Finished get security context.");
    }
    
    /**
     * Replaces every slash, so HTTP/dbhost becomes HTTP@dbhost; empty names, names with @ and
     * names without a slash are returned unchanged.
     */
    private static String toServicePrincipal(String service) {
      if (ByteArrays.isEmpty(service))
        return service; 
      if (service.contains("@"))
        return service; 
      if (service.contains("/"))
        return service.replace('/', '@'); 
      return service;
    }
    
    private static String toUserPrincipal(String userName) {
      if (ByteArrays.isEmpty(userName))
        return userName; 
      if (userName.contains("@"))
        return userName; 
      if (userName.contains("/")) {
        int index = userName.indexOf("/");
        String userNamePart = userName.substring(index + 1);
        String userDomain = userName.substring(0, index);
        if (!userDomain.contains("."))
          userDomain = userDomain + ".COM"; 
        return userNamePart + "@" + userDomain;
      } 
      return userName;
    }
  }
