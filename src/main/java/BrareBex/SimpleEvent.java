package BrareBex;

/**
 * <p>Evento simples cujo estado inicial é zero.</p>
 */

public class SimpleEvent
        extends BaseEvent
{

    /**
     * <p>Constrói um <CODE>SimpleEvent</CODE> com o objeto de origem e o id do evento.</p>
     *
     *
     * @param source Origem dos eventos
     * @param id Id do evento
     */
    public SimpleEvent(
            Object source,
            Object id)
    {
        super(source, id);
        setState(0);
    }

}
