/*
 * Declares callbacks that receive error records one at a time, each with number, code, content,
 * description and property map, plus informational text; both callbacks may throw.
 */
package cdata.jdbc.adp;

import java.util.Map;

public interface IDriverExceptionVisitor {
    
    void nextRecordFromTop(String number, int code,
            String errorRecordContent,
            String currentErrorDescription,
            Map<String,String> currentDetailedProperties) throws Exception;
    
    void exceptionInfo(String info) throws Exception;
}
