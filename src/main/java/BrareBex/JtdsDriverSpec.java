/*
 * Defines the SQL Server driver variant that loads the jTDS JDBC driver class and produces new
 * instances of itself.
 */
package BrareBex;

class JtdsDriverSpec extends SqlServerDriver {

    public JtdsDriverSpec() {
        // The constructor and getDriverClassName both give the same jTDS class name.
        super.setDriverClass("net.sourceforge.jtds.jdbc.Driver");
    }

    @Override
    public String getDriverClassName() {
        return "net.sourceforge.jtds.jdbc.Driver";
    }

    @Override
    public AbstractJdbcDriver createDriver() {
        return new JtdsDriverSpec();
    }
}
