/*
 * Registers a product license. It validates the supplied details, builds a license-server request
 * URL, downloads the response over HTTPS and saves it as productName.lic in an existing directory.
 * execute reads Name, Email, ProductKey and FileLocation from the session and passes them to
 * registerLicense, which calls fetchLicenseData for the download. An empty product key selects a
 * trial request, which also requires a name and an email.
 */
package BrareBex;

final class LicenseRegistrar implements SessionCommand {
  public LicenseRegistrar() {
    super();
  }

  @Override
  public String getName() {
    return null;
  }

  @Override
  public void execute(final DatabaseSession connection) throws OAuthException {
    this.registerLicense(connection.getValue("Name"), connection.getValue("Email"), connection.getValue("ProductKey"), connection.getValue("FileLocation"));
  }

  public void registerLicense(final String name, final String email, final String productKey, final String fileLocation) throws OAuthException {
    // With a product key present, only the file location is mandatory.
    final boolean isTrial = TextUtil.isNullOrEmpty(productKey);
    if (isTrial) {
      if (TextUtil.isNullOrEmpty(name)) {
        throw CryptoException.create(ErrorCategory.CORE, "The 'Name' is required.");
      }
      if (TextUtil.isNullOrEmpty(email)) {
        throw CryptoException.create(ErrorCategory.CORE, "The 'Email' is required.");
      }
    }
    // The location is checked in order for presence, existence and being a directory, each with
    // its own error.
    if (TextUtil.isNullOrEmpty(fileLocation)) {
      throw CryptoException.create(ErrorCategory.CORE, "The 'FileLocation' is required.");
    }
    if (!SystemHelper.fileExists(fileLocation)) {
      throw CryptoException.create(ErrorCategory.CORE, "The location doesn't exist. '{0}'", new Object[] {fileLocation});
    }
    if (!TextUtil.directoryExists(new java.io.File(fileLocation))) {
      throw CryptoException.create(ErrorCategory.CORE, "The FileLocation should be a directory name.");
    }
    final String productCode = DriverRegistry.productCode;
    final String buildNumber = DriverRegistry.buildNumber;
    final String productName = DriverRegistry.productName;
    final String language = DriverRegistry.getSetting("Lang");
    String host;
    // An empty or "en" Lang setting uses the base host; any other value is appended to the host as
    // a path segment.
    if (TextUtil.isNullOrEmpty(language) || TextUtil.equalsIgnoreCase("en", language)) {
      host = "license.vendor.example";
    }
    else {
      host = "license.vendor.example/" + language;
    }
    final String licenseKind = isTrial ? "trial license" : "license";
    final String nodeId = BaseLicense.getNodeId();
    final StringBuilder url = new StringBuilder();
    url.append("https://").append(host).append("/lic/").append("?prod=").append(productCode).append("&nodeid=").append(nodeId).append("&bld=").append(buildNumber).append("&c=").append("1").append("&setup=").append("true");
    // Common parameters come first. A trial request then adds the itrial action, and a keyed
    // request adds the serial number and the xset action.
    if (isTrial) {
      url.append("&a=").append("itrial");
      url.append("&exp=").append("0");
    }
    else {
      url.append("&sno=").append(productKey);
      url.append("&rtk=").append("true");
      url.append("&a=").append("xset");
    }
    // Name and email are sent only as a pair, so a keyed request that has just one of them sends
    // neither.
    if (!TextUtil.isNullOrEmpty(name) && !TextUtil.isNullOrEmpty(email)) {
      url.append("&name=").append(name);
      url.append("&email=").append(email);
      url.append("&canemail=").append("0");
    }
    final String fetchLicenseData = this.fetchLicenseData(url.toString(), licenseKind);
    // The body must begin with REGEDIT4. Any other response is reported with its full text.
    if (!fetchLicenseData.startsWith("REGEDIT4")) {
      throw CryptoException.create(ErrorCategory.CORE, "Invalid {0} data: {1}", new Object[] {licenseKind, fetchLicenseData});
    }
    final String licenseFile = PathUtils.joinPath(fileLocation, productName + ".lic");
    try {
      FileTextWriter.write(DefaultCrypto.DEFAULT, fetchLicenseData, licenseFile, 2, false);
    }
    catch (Exception ex) {
      // Write failures are rewrapped as CryptoException carrying the underlying message.
      throw CryptoException.create(ErrorCategory.CORE, ex, "Unable to write {0} file: {1}", new Object[] {licenseKind, TextUtil.getMessage(ex)});
    }
  }

  /**
   * Fetches the URL with redirects and keep-alive enabled, wrapping any transport failure as a
   * CryptoException that names the license kind. The body is decoded from the transferred bytes.
   */
  private String fetchLicenseData(final String url, final String licenseKind) throws OAuthException {
    final HttpTransport transport = new HttpTransport(null, this);
    try {
      transport.config("EncodeURL=true");
      transport.setFollowRedirects(1);
      transport.setOtherHeaders("x-skip-download: true");
      transport.setKeepAlive(true);
      transport.config("RaiseProxyReadErrors=false");
      // The SSL provider is set to 1 only when the UseManagedSecurityAPI setting is not true.
      if (!TextUtil.toBoolean(transport.config("UseManagedSecurityAPI"), false)) {
        transport.setSslProvider(1);
      }
      transport.get(url.toString());
    }
    catch (Exception ex) {
      throw CryptoException.create(ErrorCategory.CORE, ex, "Unable to download {0} file: {1}", new Object[] {licenseKind, TextUtil.getMessage(ex)});
    }
    return TextUtil.fromBytes(transport.getTransferredData());
  }
}
