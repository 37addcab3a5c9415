/*
 * Creates an SshSession that reports its events back to this object, presets its connection
 * options, and runs commands through it. Every SshCallback event is passed on unchanged to the
 * callback given at construction, and dropped when there is none. The session's initializing flag
 * is held true while the options are set.
 */
package BrareBex;

// Wraps an SSH session and forwards its events to an optional callback.
public class SshClientWrapper implements SshCallback {

    private SshSession _ssh = null;
    /**
     * May be null; every event method checks it before forwarding.
     */
    private SshCallback _callback = null;

    public SshClientWrapper() {
        // Both shorter constructors end up in the three-argument one, with null for the missing
        // values.
        this(null);
    }

    public SshClientWrapper(SshCallback callbackObject) {
        this(callbackObject, null);
    }

    public SshClientWrapper(SshCallback callbackObject, Object refObj){
        _callback = callbackObject;
        try{
            // This object is passed as the event receiver; refObj goes as the second argument,
            // with this used in its place when null.
            _ssh = new SshSession(this, (refObj==null)? this : refObj);
            // Set before the option calls below and cleared after the try block, so it is also
            // cleared when a setter throws DriverException.
            _ssh.initializing=true;
            _ssh.setDebug(false);
            // Default options: password and public key authentication, timeout 60, empty user and
            // password, port 22.
            _ssh.setAuthMethods("password,publickey");
            _ssh.setTimeout(60);
            _ssh.setUser("");
            _ssh.setPort(22);
            _ssh.setPassword("");
            // Compression may be none or zlib; the encryption list gives the accepted ciphers:
            // counter and GCM modes plus ChaCha20-Poly1305.
            _ssh.setCompressionAlgorithms("none,zlib");
            _ssh.setEncryptionAlgorithms("aes256-ctr,aes192-ctr,aes128-ctr,3des-ctr,aes256-gcm@openssh.com,aes128-gcm@openssh.com,chacha20-poly1305@openssh.com");
        }catch(DriverException eio) {
            // do not handle at the moment
        }
        
        _ssh.initializing=false;
    }
    
    /**
     * The command goes to the session's config method and its result is returned. A
     * DriverException is rethrown unchecked as ProtocolRuntimeException, so callers need not
     * declare it.
     */
    public String execCommand(String command) {
        try {
			return _ssh.config(command);
		} catch (DriverException e) {
			throw new ProtocolRuntimeException(e);
		}
    }

    @Override
    public void onHandshake(String host, int port, String banner, int[] status, String[] methods, String[] hostKeyAlgorithms, String[] ciphers) {
        // Arguments, arrays included, are passed by reference, so a callback that writes into an
        // array such as status writes into the caller's own array.
        if (_callback != null)
            _callback.onHandshake(host, port, banner, status, methods, hostKeyAlgorithms, ciphers);
    }

    @Override
    public void onOptions(String host, int port, boolean[] flags) {
        if (_callback != null)
            _callback.onOptions(host, port, flags);
    }

    @Override
    public void onFileInfo(String host, String user, String path, int type, long size, String owner, String group, int permissions, long accessTime,
            long modifyTime, long createTime, int uid, int gid, String link, boolean directory, int[] result) {
        // Forwards the sixteen arguments in interface order; swapping two of the same type, such
        // as accessTime and modifyTime, would compile but mix up the values.
        if (_callback != null)
            _callback.onFileInfo(host, user, path, type, size, owner, group, permissions, accessTime, modifyTime, createTime, uid, gid, link, directory, result);
    }

    @Override
    public void onMakeDirectory(String host, String user, String path, boolean recursive, int[] result) {
        if (_callback != null) _callback.onMakeDirectory(host, user, path, recursive, result);
    }

    @Override
    public void onRemoveDirectory(String host, String user, String path, boolean recursive, int[] result) {
        if (_callback != null) _callback.onRemoveDirectory(host, user, path, recursive, result);
    }

    @Override
    public void onMessage(String host, int level, String message) {
        if (_callback != null) _callback.onMessage(host, level, message);
    }

    @Override
    public void onError(String host, int code, String message) {
        if (_callback != null) _callback.onError(host, code, message);
    }

    @Override
    public void onRename(String host, String user, String source, String target, int[] result) {
        if (_callback != null) _callback.onRename(host, user, source, target, result);
    }

    @Override
    public void onListEntry(String host, String user, String path, int index, int count, int type, long size, String owner, String group, int permissions,
            long accessTime, long modifyTime, long createTime, int uid, int gid, String link, String[] attributes, boolean directory, int[] result) {
        // The int[] result array is the same object the event was raised with, so values the
        // callback stores there are visible to whoever raised it.
        if (_callback != null) _callback.onListEntry(host, user, path, index, count, type, size, owner, group, permissions, accessTime, modifyTime, createTime, uid, gid, link, attributes, directory, result);
    }

    @Override
    public void onTransferProgress(String host, String user, String path, long transferred, int percent, int[] result) {
        if (_callback != null) _callback.onTransferProgress(host, user, path, transferred, percent, result);
    }

    @Override
    public void onRemoveFile(String host, String user, String path, boolean force, int[] result) {
        if (_callback != null) _callback.onRemoveFile(host, user, path, force, result);
    }

    @Override
    public void onCopy(String host, String user, String source, String target, int mode, boolean overwrite, int[] result) {
        if (_callback != null) _callback.onCopy(host, user, source, target, mode, overwrite, result);
    }

    @Override
    public void onTransferDone(String host, String user, String path, long size, boolean success, int[] result) {
        if (_callback != null) _callback.onTransferDone(host, user, path, size, success, result);
    }

    @Override
    public void onListing(String host, String user, String path, int count, int[] types, long[] sizes, String[] owners, String[] groups, int[] permissions,
            long[] accessTimes, long[] modifyTimes, long[] createTimes, int[] uids, int[] gids, String[] names, int[] result) {
        // The per-entry arrays are forwarded as the same objects, with count alongside; their
        // lengths are not compared with count here.
        if (_callback != null) _callback.onListing(host, user, path, count, types, sizes, owners, groups, permissions, accessTimes, modifyTimes, createTimes, uids, gids, names, result);
    }

    @Override
    public void onAuthentication(String host, int status, String user, String message) {
        if (_callback != null) _callback.onAuthentication(host, status, user, message);
    }

    @Override
    public void onCommandOutput(String host, String user, String command, int exitCode, String[] output, int[] result) {
        if (_callback != null) _callback.onCommandOutput(host, user, command, exitCode, output, result);
    }

    @Override
    public void onFileInfoChanged(String host, String user, String path, int type, long size, String owner, String group, int permissions, long accessTime,
            long modifyTime, long createTime, int uid, int gid, String link, boolean directory, int[] result) {
        if (_callback != null) _callback.onFileInfoChanged(host, user, path, type, size, owner, group, permissions, accessTime, modifyTime, createTime, uid, gid, link, directory, result);
    }

    @Override
    public void onDisconnect(String host, String reason) {
        // Like every other event, a disconnect is ignored when no callback was given.
        if (_callback != null) _callback.onDisconnect(host, reason);
    }

    @Override
    public void onConfiguration(String host, String user, String password, String keyFile, String passphrase, boolean[] options, boolean[] defaults, String[] names,
            String[] values, String comment) {
        // Configuration values, including password and passphrase, are passed on to the callback
        // as received.
        if (_callback != null) _callback.onConfiguration(host, user, password, keyFile, passphrase, options, defaults, names, values, comment);
    }
}
