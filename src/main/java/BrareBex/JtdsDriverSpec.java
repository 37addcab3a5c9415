package BrareBex;

class JtdsDriverSpec extends BaseDriverSpec {

    public JtdsDriverSpec() {
        super.setDriverClassName("net.sourceforge.jtds.jdbc.Driver");
    }

    @Override
    public String getDriverClassName() {
        return "net.sourceforge.jtds.jdbc.Driver";
    }

    @Override
    public AbstractJdbcDriver copy() {
        return new JtdsDriverSpec();
    }
}
