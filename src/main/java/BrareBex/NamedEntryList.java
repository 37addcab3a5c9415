package BrareBex;

import java.util.ArrayList;

/**
 * Objeto que es simplemente una lista que guarda valores clave=valor
 * donde la clave es un String.
 *
 */
final class NamedEntryList {

  /**
   * Lista de opciones.
   */
  public final ArrayList<ConfigEntry> entries = new ArrayList<ConfigEntry>();


  /**
   * Busca una entrada de la lista que tiene el nombre especificado.
   *
   * @param name nombre de la opcion
   * @return objeto {@link ConfigEntry} si la opcion se encuentra,
   * de lo contrario <b>null</b>.
   */
  public synchronized ConfigEntry find(String name) {
    for (ConfigEntry entry : entries) {
      if (TextUtil.wildcardMatch(name, entry.name, true)) {
        return entry;
      }
    }
    return null;
  }

  /**
   * Agrega una nueva opcion, o modifica una existente,
   * dependiendo de si ya se encuentra en la lista.
   *
   * @param key nombre de la clave
   * @param value valor de la clave
   */
  public synchronized void put(final String key, final ConfigValue value) {
    ConfigEntry entry = this.find(key);
    if (entry != null) {
      entry.value = value;
    } else {
      entry = new ConfigEntry();
      entry.name = key;
      entry.value = value;
      this.entries.add(entry);
    }
  }

}
