package BrareBex;

import java.util.Vector;

public abstract class AbstractRequestHandler extends BaseHandler implements Executable, Resettable {
   protected Vector<ConfigSource> parameters = new Vector<ConfigSource>();   
   protected ResourceResolver dataSource;
   protected String path;
   protected boolean printOnly = false;
   private static final Object LOCK = new Object();

@Override
public void initialize(DatabaseSession sess2) throws OAuthException {

      configure(sess2);

      process();
}

public void configure(DatabaseSession sess2) throws OAuthException {
      bindSession(sess2);
      
      requestPath = "/";
        requestMethod = "post";

   }
public void process() throws OAuthException {
      ExecutionContext rt = getSessionFor(statement);
      if(rt != null) {
         path = rt.getPath();
         
         dataSource = context.getResourceResolver();
         ResolvedResource r2;
         try {
            r2 = TextUtil.isNullOrEmpty(path) ? null : dataSource.resolve(Token.parse(path).getValue());
         } catch (Exception e) {
            throw ErrorFactory.wrap(e);
         }
         bindSource(r2);
      }
      else {            
         prepare();
      }

        if(hook != null) {
                request.setTarget(target);
                request.setPath(requestPath);
                request.setMethod(requestMethod);
                invokeHook(hook, session, this, request);
        }
   
      if(dataSource != null) {
       synchronized(LOCK) {
          flush();
       }
      }
      else if(results.size() > 0) {
         ResponseWriter.writeCount(output, results.size());
         ResponseWriter.writeResults(output, results);
      }
      
      else if(printOnly) {
         ResponseWriter.writeCount(output, 1);
      }
   }

   
   public  abstract void prepare() throws OAuthException;
   
   
   
   public ExecutionContext getSessionFor(QueryStatement stmt) {
      if(stmt.getBody() instanceof SqlRequestBody) {
         return stmt.getScope().getExecutionContext();
      }
      else
         return null;
   }
   
   public void bindSource(ResolvedResource r2) throws OAuthException  {      
      throw ErrorFactory3.create(0, "You must override this method.");
   }

   public void addParameter(ConfigSource o) throws OAuthException {
      throw ErrorFactory3.create(0, "You must override this method.");
   }
   
   public void flush() throws OAuthException {
      ConfigParser.apply(config, dataSource, parameters);
   }


      @Override
      public void addEntry(ConfigSource o) throws OAuthException {
         if(dataSource != null)
            addParameter(o);
         else
            reset(o);
      }
      
      public void reset(ConfigSource o) throws OAuthException{
         output.skip();
      }
      
      @Override
      public String getName() {
         return null;
      }

   
}
