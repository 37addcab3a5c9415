package BrareBex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.HashMap;

import org.junit.jupiter.api.Test;

class FunctionsAreaTest
{
    private final FunctionRegistry registry = new FunctionRegistry();

    private static final Context NO_TYPE = new Context()
    {
        public ConverterHost getSession()
        {
            return null;
        }

        public ResolvedType getResultType()
        {
            return null;
        }
    };

    private Object call(String name, Object... args) throws Exception
    {
        return registry.evaluate(name, NO_TYPE, args);
    }

    @Test
    void dateDiffCountsBoundariesCrossed() throws Exception
    {
        assertEquals(1L, call("DATEDIFF", "year", "2023-12-31 23:59:59", "2024-01-01 00:00:00"));
        assertEquals(1L, call("datediff", "mm", "2024-01-31", "2024-02-01"));
        assertEquals(2L, call("DATEDIFF", "day", "2024-02-28 23:00:00", "2024-03-01 01:00:00"));
        assertEquals(-1L, call("DATEDIFF", "hour", "2024-01-01 10:59:00", "2024-01-01 09:00:00"));
        assertEquals(null, call("DATEDIFF", "day", null, "2024-01-01"));
        assertThrows(OAuthException.class, () -> call("DATEDIFF", "fortnight", "2024-01-01", "2024-01-02"));
        assertThrows(OAuthException.class, () -> call("DATEDIFF", "day", "2024-01-01"));
    }

    @Test
    void dateAddKeepsTheMonthEndAndRejectsUnknownParts() throws Exception
    {
        assertEquals("2024-02-29 00:00:00", call("DATEADD", "month", 1, "2024-01-31"));
        assertEquals("2025-01-01 00:00:30", call("DATEADD", "ss", 31, "2024-12-31 23:59:59"));
        assertEquals("2024-03", call("DATEADD", "q", 1, "2023-12-15", "yyyy-MM"));
        assertThrows(OAuthException.class, () -> call("DATEADD", "ns", 1, "2024-01-01"));
        assertThrows(OAuthException.class, () -> call("DATEADD", "day", "x", "2024-01-01"));
    }

    @Test
    void dateTruncAndDateTimeFromParts() throws Exception
    {
        // 2024-05-15 is a Wednesday: the week starts on Sunday 2024-05-12, or on Monday with a third argument
        assertEquals("2024-05-12 00:00:00", call("DATE_TRUNC2", "week", "2024-05-15 13:14:15").toString());
        assertEquals("2024-05-13 00:00:00", call("DATE_TRUNC2", "week", "2024-05-15 13:14:15", "monday").toString());
        assertEquals("2024-04-01 00:00:00", call("DATE_TRUNC", "2024-05-15 13:14:15", "Q").toString());
        assertEquals("2001-01-01 00:00:00", call("DATE_TRUNC", "2024-05-15", "CC").toString());
        assertThrows(OAuthException.class, () -> call("DATETIMEFROMPARTS", 2024, 13, 1, 0, 0, 0, 0));
        assertEquals("2024-06-30", call("LDQUARTER", "2024-05-15").toString().substring(0, 10));
    }

    @Test
    void dateRangesRunFromTheirStartToTheirEnd()
    {
        ConverterHost session = new ConverterHost(new HashMap<String, String>());
        CalendarDate today = CalendarDate.today();
        CalendarDate first = new CalendarDate(today.getYear(), today.getMonth(), 1);
        CalendarDate next = (CalendarDate) first.clone();
        next.addMonths(1);
        ThisMonthRange thisMonth = new ThisMonthRange(session);
        assertEquals(session.formatDate(first), thisMonth.getStart().getLiteral());
        assertEquals(session.formatDate(next), thisMonth.getEnd().getLiteral());

        LastNMonthsRange lastN = new LastNMonthsRange(session);
        lastN.setCount(3);
        CalendarDate start = (CalendarDate) first.clone();
        start.addMonths(-3);
        assertEquals(session.formatDate(start), lastN.getStart().getLiteral());
        assertEquals(session.formatDate(first), lastN.getEnd().getLiteral());
    }

    @Test
    void medianOfValues() throws Exception
    {
        assertEquals("2.5", call("MEDIAN", "3", "10", "1", "2"));
        assertEquals("3", call("MEDIAN", "5", "3", "1"));
        assertEquals("7", new DecimalMaxFunction().evaluate(new String[] { "-1", "7", "x" }));
    }

    @Test
    void switchMatchesNumbersByValue() throws Exception
    {
        assertEquals("two", call("CASE", 2, "1", "one", "2.0", "two", "other"));
        assertEquals("other", call("CASE", "b", "a", "one", "other"));
        assertEquals(null, call("MOD", null, 3));
        assertEquals(1, call("MOD", 7, 3));
    }

    @Test
    void jsonAggregatesOverArrayItems() throws Exception
    {
        String doc = "{\"items\":[{\"price\":2.5},{\"price\":4},{\"name\":\"x\"},{\"price\":-1.5}]}";
        assertEquals(5.0, call("JSON_SUM", doc, "$.items[x].price"));
        assertEquals(5.0 / 3, call("JSON_AVG", doc, "$.items[x].price"));
        assertEquals(4.0, call("JSON_MAX", doc, "$.items[0..1].price"));
        assertEquals(-1.5, call("JSON_MIN", doc, "$.items[x].price"));
        assertEquals(6.0, call("JSON_SUM", "[1,2,3]"));
        // paths starting with "/" count array items from 1
        assertEquals(2.5, call("JSON_SUM", doc, "/items[1]/price"));
        assertEquals(null, call("JSON_SUM", "", "$.items[x].price"));
        assertThrows(OAuthException.class, () -> call("JSON_SUM", "[1,\"a\"]"));
    }

    @Test
    void jsonExtractGivesScalarsAsTextAndContainersAsJson() throws Exception
    {
        String doc = "{\"a\":{\"b\":[10,{\"c\":\"d\"}],\"n\":null}}";
        assertEquals("10", call("JSON_EXTRACT", doc, "$.a.b[0]"));
        assertEquals("d", call("JSON_EXTRACT", doc, "$.a.b[1].c"));
        assertEquals("{\"c\":\"d\"}", call("JSON_EXTRACT", doc, "$.a.b[1]").toString().replace(" ", ""));
        assertEquals(null, call("JSON_EXTRACT", doc, "$.a.n"));
        assertEquals(null, call("JSON_EXTRACT", doc, "$.a.missing"));
    }

    @Test
    void textNormalizesAndReadsDates() throws Exception
    {
        TextFunction text = new TextFunction();
        assertEquals("mixed case", text.evaluate(new String[] { "  Mixed CASE " }));
        assertEquals(Long.toString(CalendarDate.parse("2024-01-02", "yyyy-MM-dd").getTime()),
            text.format("2024-01-02", new String[] { "yyyy-MM-dd" }));
        assertThrows(OAuthException.class, () -> text.format("02.01.2024", new String[] { "yyyy-MM-dd" }));
    }

    @Test
    void varPopBecomesVarp() throws Exception
    {
        ExprList<BaseStatement> args = new ExprList<BaseStatement>();
        args.add(new ColumnRef("Salary"));
        VarPopFunction converter = new VarPopFunction();
        ConditionalExpression varPop = new ConditionalExpression("var_pop", "v", args);
        assertEquals(true, converter.matches(varPop));
        assertEquals(false, converter.matches(new ConditionalExpression("VARP", args)));
        ConditionalExpression varp = (ConditionalExpression) converter.convert(varPop);
        assertEquals("VARP", varp.getName());
        assertEquals("v", varp.getAlias());
        assertEquals(1, varp.getArguments().size());
    }

    @Test
    void exprEvaluatesOperatorsAndConvertsToTheResultType() throws Exception
    {
        assertEquals("7", call("EXPR", "1 + 2 * 3").toString());
        assertEquals("-4.5", call("EXPR", "(1 - 10) / 2").toString());
        assertEquals("ab1", call("EXPR", "'a' || 'b' || 1"));
        assertEquals(null, call("EXPR", "1 + NULL"));
        assertEquals("2", call("EXPR", "%", 17, "5").toString());
        assertThrows(OAuthException.class, () -> call("EXPR", "1 / 0"));
        assertThrows(OAuthException.class, () -> call("EXPR", "1 +"));
        assertThrows(OAuthException.class, () -> call("EXPR", "^", 1, 2));
        Context asInteger = new Context()
        {
            public ConverterHost getSession()
            {
                return null;
            }

            public ResolvedType getResultType()
            {
                return new ResolvedType(4, 10, 2, 0);
            }
        };
        assertEquals("12", new ExpressionFunction().evaluate(asInteger, new Object[] { "3 * 4.1" }).toString());
    }
}
