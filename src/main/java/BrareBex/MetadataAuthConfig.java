/*
 * Authentication setup that asks the compute metadata server for credentials. configure calls
 * fetch, which requests the project id, then the service-account list, then that account's token.
 * It stores the resulting "tokenType accessToken" authorization and the project id as settings
 * properties. All requests share one settings object carrying the Metadata-Flavor header.
 */
package BrareBex;

class MetadataAuthConfig extends AuthConfigBase {

    public MetadataAuthConfig( ConverterHost connection, String name ) throws Exception {
        super( connection, name, AuthConfigBase.Mode.INSTANCE );
    }

    @Override
    protected void configure() throws Exception {
        this.settings.setAuthScheme( "GOOGLE_STORAGE" );
        final MetadataTokenFetcher tokenFetcher = new MetadataTokenFetcher( this.connection );
        // fetch must complete before the getters are read; otherwise they return values built from
        // null fields.
        tokenFetcher.fetch();
        this.settings.addProperty( "OAuthAuthorization=" + tokenFetcher.getAuthorization() );
        this.settings.addProperty( "GoogleProjectId=" + tokenFetcher.getProjectId() );
    }

    class MetadataTokenFetcher {
        private final ConverterHost  request;
        private String        tokenType;
        private int           expiresIn;
        private String        accessToken;
        private String        projectId;
        private String        serviceAccount;

        public MetadataTokenFetcher( ConverterHost request ) {
            this.request = request;
        }

        public String getAuthorization() {
            return this.tokenType + " " + this.accessToken;
        }

        public String getProjectId() {
            return this.projectId;
        }

        public void fetch() throws Exception {
            final HttpRequestSettings settings = ConfigParser.createHttpSettings( (ConverterHost)this.request );
            // The header is set once on the shared settings object; only the URL and, later, the
            // accept and content types change between the three requests.
            settings.setHeader( "Metadata-Flavor", "Google" );
            final HttpExchange transport = new HttpExchange( settings );
            settings.setUrl( "http://metadata.google.internal/computeMetadata/v1/project/project-id" );
            this.projectId = new ResponseFetcher().fetch( transport, "GET" );
            settings.setUrl( "http://metadata.google.internal/computeMetadata/v1/instance/service-accounts/" );
            final String accounts = new ResponseFetcher().fetch( transport, "GET" );
            // The last line of the account listing is used, and "default/" when the split yields
            // nothing. The entry is pasted directly before "token", so "default/" gives
            // ".../service-accounts/default/token".
            final String[] tmp = TextUtil.split( accounts, '\n' );
            if ( tmp.length > 0 ) {
                this.serviceAccount = tmp[tmp.length - 1];
            }
            else {
                this.serviceAccount = "default/";
            }
            // These JSON headers are set only now, so they apply to the token request and not to
            // the two earlier plain-text requests.
            settings.setContentType( "application/json" );
            settings.setAccept( "application/json" );
            settings.setUrl( TextUtil.format( "http://metadata.google.internal/computeMetadata/v1/instance/service-accounts/{0}token", new String[] { this.serviceAccount } ) );
            final JsonEngine xml = new JsonEngine( null, this );
            xml.config( "StringProcessingOptions=1" );
            xml.setInputData( new ResponseFetcher().fetch( transport, "GET" ) );
            xml.next();
            xml.setRaw( "/json/token_type" );
            this.tokenType = xml.getText();
            xml.setRaw( "/json/expires_in" );
            // A missing or non-numeric expires_in value becomes 0 instead of failing the fetch.
            this.expiresIn = TextUtil.parseInt( xml.getText(), 0 );
            xml.setRaw( "/json/access_token" );
            this.accessToken = xml.getText();
        }
    }
}
