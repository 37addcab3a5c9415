package BrareBex;

/**
 * O método DATETIMEFROMPARTS.
 *
 * Esta função cria uma hora completa a partir de seus componentes.
 *
 */
public class DateTimeFromPartsFunction extends Function
{

    /**
     * Construtor.
     *
     */
    public DateTimeFromPartsFunction()
    {
        super("DATETIMEFROMPARTS", 93, 7, 7);
    }

    /**
     * Executa a função.
     *
     * @param context contexto de dados da função
     * @param params array de parâmetros da função
     * @return o valor resultante da execução da função
     * 
     * @throws Exception caso ocorra um erro na execução
     */
    @Override
    public Object evaluate(Context context, Object[] params) throws Exception
    {
        checkArguments(params);

        // processa o parâmetro ano (id 0)
        int year;
        try
        {
            year = DateTimeFromPartsFunction.converter.toInt(params[0], 0);
        }
        catch (Exception e)
        {
            throw FunctionErrors.create(
                "Function",
                FunctionErrors.localize("Year is not a valid value."));
        }

        // processa o parâmetro mês (id 1)
        int month;
        try
        {
            month = DateTimeFromPartsFunction.converter.toInt(params[1], 0);
        }
        catch (Exception e)
        {
            throw FunctionErrors.create(
                "Function",
                FunctionErrors.localize("Month is not a valid value."));
        }

        // processa o parâmetro dia (id 2)
        int day;
        try
        {
            day = DateTimeFromPartsFunction.converter.toInt(params[2], 0);
        }
        catch (Exception e)
        {
            throw FunctionErrors.create(
                "Function",
                FunctionErrors.localize("Day is not a valid value."));
        }
        
        // processa o parâmetro hora (id 3)
        int hour;
        try
        {
            hour = DateTimeFromPartsFunction.converter.toInt(params[3], 0);
        }
        catch (Exception e)
        {
            throw FunctionErrors.create(
                "Function",
                FunctionErrors.localize("Hour is not a valid value."));
        }
        
        // processa o parâmetro minutos (id 4)
        int minute;
        try
        {
            minute = DateTimeFromPartsFunction.converter.toInt(params[4], 0);
        }
        catch (Exception e)
        {
            throw FunctionErrors.create(
                "Function",
                FunctionErrors.localize("Minutes is not a valid value."));
        }
        
        // processa o parâmetro segundos (id 5)
        int second;
        try
        {
            second = DateTimeFromPartsFunction.converter.toInt(params[5], 0);
        }
        catch (Exception e)
        {
            throw FunctionErrors.create(
                "Function",
                FunctionErrors.localize("Seconds is not a valid value."));
        }
        
        // processa o parâmetro milisegundos (id 6)
        int milliseconds;
        try
        {
            milliseconds = DateTimeFromPartsFunction.converter.toInt(params[6], 0);
        }
        catch (Exception e)
        {
            throw FunctionErrors.create(
                "Function",
                FunctionErrors.localize("Milliseconds are not a valid value."));
        }

        // valida os intervalos dos valores
        if (year < 0)
        {
            throw FunctionErrors.create(
                "Function",
                FunctionErrors.localize("Year is not a valid value."));
        }
        if (month < 1 || month > 12)
        {
            throw FunctionErrors.create(
                "Function",
                FunctionErrors.localize("Month is not a valid value."));
        }
        if (day < 1 || day > 31)
        {
            throw FunctionErrors.create(
                "Function",
                FunctionErrors.localize("Day is not a valid value."));
        }
        if (hour < 0 || hour > 23)
        {
            throw FunctionErrors.create(
                "Function",
                FunctionErrors.localize("Hour is not a valid value."));
        }
        if (minute < 0 || minute > 59)
        {
            throw FunctionErrors.create(
                "Function",
                FunctionErrors.localize("Minutes is not a valid value."));
        }
        if (second < 0 || second > 59)
        {
            throw FunctionErrors.create(
                "Function",
                FunctionErrors.localize("Seconds is not a valid value."));
        }
        if (milliseconds < 0 || milliseconds > 999)
        {
            throw FunctionErrors.create(
                "Function",
                FunctionErrors.localize("Milliseconds are not a valid value."));
        }

        return new CalendarDate(year, month, day, hour, minute, second, milliseconds);
    }

}
