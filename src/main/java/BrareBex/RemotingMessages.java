/*
 * Singleton MessageTranslator whose table maps English message templates, as keys, to the text
 * shown for the server category. translate returns the mapped text only when the category equals
 * MessageFormatter.SERVER_CATEGORY and the mapping is non-empty; otherwise it returns the message
 * unchanged. Lookup uses exact key text, so a message that differs by even one character from a
 * key falls back to itself. The static helpers format, createException and builder each pass
 * INSTANCE as the translator to MessageFormatter or ArgumentMessage.Builder.
 */
package BrareBex;

import java.util.Hashtable;

public class RemotingMessages implements MessageTranslator
{
    /**
     * Created when the class loads and shared by the static helpers below. The field is public and
     * not final.
     */
    public static RemotingMessages INSTANCE = new RemotingMessages();
 
    /**
     * Filled once in the constructor and only read afterwards, by translate.
     */
    private Hashtable<String, String> messages = null;
 
    /**
     * Protected, so other code gets the table through INSTANCE or a subclass.
     */
    protected RemotingMessages() {
        messages = new Hashtable<String, String>();
		String message0 = "Cannot read bytes from the stream.";
		// Many entries map a key to itself. For those, translate gives the same text as if the key
		// were absent.
		String message1 = message0;
		messages.put(message0, message1);
		message0 = "Cannot write bytes to the stream.";
		message1 = message0;
		messages.put(message0, message1);
		message0 = "The request operation timed out.";
		// Example: translate(SERVER_CATEGORY, "The request operation timed out.") returns "The
		// request operation is timeout.", while any other category returns the input unchanged.
		message1 = "The request operation is timeout.";
		messages.put(message0, message1);
		message0 = "This operation is not supported.";
		message1 = "The operation is not supported.";
		messages.put(message0, message1);
		message0 = "This query is not supported: '{0}'";
		message1 = message0;
		messages.put(message0, message1);
		message0 = "The {0} protocol is not supported in this version of {1}.";
		message1 = message0;
		messages.put(message0, message1);
		message0 = "The remoting server can't write to the log file at '{0}'. Error: {1}.";
		message1 = message0;
		messages.put(message0, message1);
		message0 = "The connection string cannot be empty.";
		message1 = message0;
		messages.put(message0, message1);
		message0 = "The database [{0}] connection string is {1}.";
		message1 = message0;
		messages.put(message0, message1);
		message0 = "Connection test successful.";
		// The server text reorders the wording but keeps the meaning.
		message1 = "Test connection successful.";
		messages.put(message0, message1);
		message0 = "{0} running on port {1}.";
		// The replacement keeps {0} but has no {1}, so only the first argument has a place in the
		// server text.
		message1 = "{0} remoting server starts.";
		messages.put(message0, message1);
		message0 = "{0} remoting server is starting.";
		message1 = message0;
		messages.put(message0, message1);
		message0 = "Local port: {0}.";
		message1 = message0;
		messages.put(message0, message1);
		message0 = "Error: {0}";
		message1 = message0;
		messages.put(message0, message1);
		message0 = "The remoting daemon cannot be started.";
		// Only the verb tense differs from the key.
		message1 = "The remoting daemon could not be started.";
		messages.put(message0, message1);
		message0 = "Display this help and exit.";
		message1 = message0;
		messages.put(message0, message1);
		message0 = "The database that clients will use to connect. If multiple databases are specified in the config file, connections are allowed to only the database specified on the command line.";
		message1 = message0;
		messages.put(message0, message1);
		message0 = "The user allowed to connect. Use a configuration file to configure multiple users. If a user is specified on the command line, then only that user is given access.";
		message1 = message0;
		messages.put(message0, message1);
		message0 = "The password for the user specified with the user option. If both user and password are set on the command line, the users section in the config file is ignored.";
		message1 = message0;
		messages.put(message0, message1);
		message0 = "The connection string used to connect to the data source being surfaced.  If no connection string is specified on the command line, the connection string is read from the config file.";
		message1 = message0;
		messages.put(message0, message1);
		message0 = "The port number to use to listen for TCP/IP connections. The default is 3306.";
		message1 = message0;
		messages.put(message0, message1);
		message0 = "The maximum number of allowed TCP/IP connections. The default value is 25 connections.";
		message1 = message0;
		messages.put(message0, message1);
		message0 = "The session timeout time in seconds. The default is 20.";
		message1 = message0;
		messages.put(message0, message1);
		message0 = "The path of the configuration file for the daemon.";
		// Differs from the key only by a dropped article.
		message1 = "The path of configuration file for the daemon.";
		messages.put(message0, message1);
		message0 = "The protocol used for remoting. The options are MYSQL or TDS. The default value is MYSQL.";
		// This entry and the verbosity entry below differ from their keys only in punctuation
		// around the listed options.
		message1 = "The protocol used for remoting. The options are: MYSQL or TDS. The default value is MYSQL.";
		messages.put(message0, message1);
		message0 = "The path of the logfile.";
		message1 = message0;
		messages.put(message0, message1);
		message0 = "The verbosity of the log. The options are 1 (errors only) or 2 (informational). The default is 1.";
		message1 = "The verbosity of the log. The options are 1 (errors only), 2 (informational). The default is 1.";
		messages.put(message0, message1);
		message0 = "The database to test the connection with. If this property is not specified, the default database is used.";
		message1 = message0;
		messages.put(message0, message1);
		message0 = "Displays the NodeId of this machine.";
		message1 = message0;
		messages.put(message0, message1);
		message0 = "Displays the version of the driver.";
		message1 = message0;
		messages.put(message0, message1);
		message0 = "Installs the license on this machine. This option will prompt you for the type of license and other details.";
		message1 = message0;
		messages.put(message0, message1);
		message0 = "Install remoting service.";
		message1 = message0;
		messages.put(message0, message1);
		message0 = "Uninstall remoting service.";
		message1 = message0;
		messages.put(message0, message1);
		message0 = "Incoming connection request from {0}:{1}.";
		// Adds a colon before the host and port placeholders.
		message1 = "Incoming connection request from: {0}:{1}.";
		messages.put(message0, message1);
		message0 = "User {0} connected from {1}:{2}.";
		message1 = message0;
		messages.put(message0, message1);
		message0 = "The query failed: '{0}'.";
		// Rewords the failure text and keeps the single {0} placeholder.
		message1 = "The query fails, the reason is '{0}'.";
		messages.put(message0, message1);
		message0 = "The {0} was successful: {1} affected results ({2} ms).";
		message1 = message0;
		messages.put(message0, message1);
		message0 = "The {0} failed. Error: {1}.";
		message1 = message0;
		messages.put(message0, message1);
		message0 = "The DSN '{0}' does not exist.";
		message1 = message0;
		messages.put(message0, message1);
		message0 = "The database '{0}' doesn't exist.";
		message1 = message0;
		messages.put(message0, message1);
		message0 = "Invalid operation.";
		message1 = message0;
		messages.put(message0, message1);
		message0 = "Selected database '{0}'.";
		message1 = message0;
		messages.put(message0, message1);
		message0 = "Access denied for user '{0}'@'{1}'. {2}";
		message1 = "\u30e6\u30fc\u30b6\u30fc'{0}'@'{1}'.{2}\u306b\u5bfe\u3057\u3066\u3001\u30a2\u30af\u30bb\u30b9\u304c\u5374\u4e0b\u3055\u308c\u307e\u3057\u305f\u3002";
		messages.put(message0, message1);
		message0 = "The user {0} does not have the permission for {1}";
		message1 = message0;
		messages.put(message0, message1);
		message0 = "The '{0}' value for parameter {1} in function '{2}' is invalid.";
		message1 = message0;
		messages.put(message0, message1);
		message0 = "The Query on multiple databases is not supported.";
		message1 = message0;
		messages.put(message0, message1);
		// This entry and the scheduling entries that follow are identity mappings for diagnostic
		// templates. Their comma-separated fields, such as ts and wait in milliseconds, must be
		// matched exactly for a lookup to hit.
		message0 = "Enqueue {0},ts={1}(ms),total={2},used={3},len={4}.";
		message1 = message0;
		messages.put(message0, message1);
		message0 = "Schedule incoming packet,ts={0}(ms),wait={1}(ms),cost={2}(ms),n={3}.";
		message1 = message0;
		messages.put(message0, message1);
		message0 = "Failed attempt to schedule incoming packet,ts={0}(ms),wait={1}(ms),n={2}.";
		message1 = message0;
		messages.put(message0, message1);
		message0 = "Create thread to schedule incoming packet,ts={0}(ms),total={1},used={2},n={3}";
		message1 = message0;
		messages.put(message0, message1);
		message0 = "Thread to schedule {0} exited,ts={1}(ms),lifecycle={2}(ms),total={3},used={4},n={5}";
		message1 = message0;
		messages.put(message0, message1);
		message0 = "Fatal exception to schedule incoming packet,ts={0}(ms),n={1},{2}";
		message1 = message0;
		messages.put(message0, message1);
		// The two placeholders follow the sentence with no space before them.
		message0 = "Invalid connection. The current connection could be disconnected or not be available.{0},{1}";
		message1 = message0;
		messages.put(message0, message1);
		message0 = "No selected database.";
		message1 = message0;
		messages.put(message0, message1);
		message0 = "This application is unable to connect to Example Data Hub due to a large number of metadata requests. Please reach out to support@vendor.example for help resolving this issue.";
		message1 = message0;
		messages.put(message0, message1);
		message0 = "Insufficient filtering condition in WHERE clause for system table '{0}'";
		message1 = message0;
		messages.put(message0, message1);
		// The key contains escaped double quotes around the property name, and those quotes are
		// part of the text a caller must match.
		message0 = "Require more threads to schedule SMP packet,max={0},used={1},n={2}. Please set an appropriate value for \"MaxSmpThreadNum\".";
		message1 = message0;
		messages.put(message0, message1);
		message0 = "Please specify a valid catalog in the query.";
		message1 = message0;
		messages.put(message0, message1);
	}
	
    @Override
    public String translate(String category, String message)
    {
        String translation = message;
        // category must not be null. For the server category, a null message makes Hashtable.get
        // throw NullPointerException.
        if (category.equals(MessageFormatter.SERVER_CATEGORY)) {
            String serverTranslation = messages.get(message);
            // A null or empty mapping also falls back to the original message.
            if (!TextUtil.isNullOrEmpty(serverTranslation)) {
                translation = serverTranslation;
            }
        }
        
        return translation;
    }
	
    public static String format(String message, Object... params)
    {
        // Formatting is delegated to MessageFormatter with this translator.
        return MessageFormatter.format(INSTANCE, message, params);
    }
    
    public static OAuthException createException(String category,
                                               String message,
                                               Object... params)
    {
        // The category passed here is forwarded unchanged along with INSTANCE.
        return MessageFormatter.createException(INSTANCE, category, message, params);
    }
    
    public static ErrorInfo.Builder builder(String message, Object... params)
    {
        ArgumentMessage.Builder builder = new ArgumentMessage.Builder();
        // Returns the builder after its text is set through INSTANCE and the given arguments.
        return builder.withText(INSTANCE, message, params);
	}
}
