// Stand-in for the vendor's messaging engine component (not rebuilt): it only keeps settings; nothing is sent, signed or encrypted.
package BrareBex;

/**
 * The settings of an embedded engine (enabled, mode, source, target); its owner reads them back by name
 * with lookup.
 */
class Engine extends ComponentSettings
{
    boolean initializing;

    Engine(EngineListener listener, Object source)
    {
    }

    public void setEnabled(boolean value) { set("Enabled", value); }

    public void setMode(int value) { set("Mode", value); }

    public void setSource(String value) { set("Source", value); }

    public void setTarget(String value) { set("Target", value); }

    public String lookup(String name) { return resolve(name); }
}
