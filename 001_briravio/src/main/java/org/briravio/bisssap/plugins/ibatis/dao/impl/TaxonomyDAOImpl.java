/*
 * Keeps taxonomy names in memory, read from pipe-separated UTF-8 text files, and answers lookups
 * on them. initialize fills three fields in order: names grouped by name class, the user-defined
 * names, and a lowercase set of artificial names. The lookup methods read these fields, so
 * initialize must run before them. save, delete and update change the user list and append to or
 * rewrite the user file in the plugin state location, but only when that file already exists.
 * getForDisplay asks the SQL map for the allowed name classes and gathers the loaded names of
 * those classes.
 */
package org.briravio.bisssap.plugins.ibatis.dao.impl;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.output.FileWriterWithEncoding;
import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.FileLocator;
import org.briravio.bissap.logging.BissapLogger;
import org.briravio.bissap.model.dictionary.DictionaryItem;
import org.briravio.bissap.model.sequence.TaxonomyName;
import org.briravio.bisssap.plugins.ibatis.Activator;
import org.briravio.bisssap.plugins.ibatis.dao.TaxonomyDAO;
import org.briravio.bisssap.plugins.ibatis.util.DictionaryName;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class TaxonomyDAOImpl extends SqlMapClientDaoSupport implements TaxonomyDAO {

  private static final BissapLogger LOG = BissapLogger.getLogger(Activator.getDefault(), TaxonomyDAOImpl.class);

  public static final String TAXONOMY_FILE = "names.txt";

  public static final String USER_TAXONOMY_FILE = "user_names.txt";

  private static final String ARTIFICIAL_UNKNOWN_TAXONOMY_FILE = "artificial_unknown_names.txt";

  /**
   * Written as the second field of every user-file line; in getForDisplay this class code selects
   * userNames instead of an entry of names.
   */
  private static final Integer USER_DEFINED_NAME = 17;

  /**
   * Key in names whose list isScientificName searches.
   */
  private static final Integer SCIENTIFIC_NAME = 14;

  /**
   * Keyed by the second field of each taxonomy line; lists keep file order, with artificial-file
   * entries first.
   */
  private Map<Integer, List<TaxonomyName>> names;

  private List<TaxonomyName> userNames;

  /**
   * First field of each artificial-file line, lowercased.
   */
  private Set<String> artificialNames;

  @Override
  public void initialize() {
    // Each loader throws IllegalArgumentException when its file is missing, and nothing here
    // catches it, so the loaders after it do not run.
    loadNCBITaxonomy();
    loadUserTaxonomy();
    loadArtificialNames();

  }

  @SuppressWarnings("resource")
  private void loadArtificialNames() {
    BufferedReader bufferedReader = null;
    String line;
    String name;
    String[] split;

    try {
      URL url = Activator.getDefault().getBundle().getEntry("meta/" + ARTIFICIAL_UNKNOWN_TAXONOMY_FILE);
      File file = new File(FileLocator.resolve(url).getFile());
      if (file.exists()) {
        bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF8"));
        artificialNames = new HashSet<String>();
        while ((line = bufferedReader.readLine()) != null) {
          // Only the first field is kept, so a line "Foo|14|11|Foo" adds "foo".
          split = StringUtils.splitByWholeSeparator(line, "|");

          name = split[0];

          artificialNames.add(name.toLowerCase());

        }// while
      } else {
        throw new IllegalArgumentException(file.getAbsolutePath() + " not found!!!");
      }
    } catch (IOException e) {
      LOG.error(e);
    } finally {
      try {
        if (bufferedReader != null) {
          bufferedReader.close();
        }

      } catch (IOException e) {
        LOG.error(e);
      }
    }

  }

  @SuppressWarnings("resource")
  private void loadUserTaxonomy() {
    BufferedReader bufferedReader = null;
    String line;
    String name;
    Integer translTable;
    String[] split;

    try {
      // Read from the plugin state location, not the bundle; without this file userNames is never
      // created.
      File file = new File(Activator.getDefault().getStateLocation().toFile(), USER_TAXONOMY_FILE);
      if (file.exists()) {
        bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF8"));
        userNames = new ArrayList<TaxonomyName>();
        while ((line = bufferedReader.readLine()) != null) {
          split = StringUtils.splitByWholeSeparator(line, "|");

          name = split[0];
          // The second field is skipped, so "Foo|17|11" becomes TaxonomyName("Foo", 11); a
          // non-numeric third field throws NumberFormatException, which is not caught.
          translTable = Integer.parseInt(split[2]);

          userNames.add(new TaxonomyName(name, translTable));

        }// while
      } else {
        throw new IllegalArgumentException(file.getAbsolutePath() + " not found!!!");
      }
    } catch (IOException e) {
      LOG.error(e);
    } finally {
      try {
        if (bufferedReader != null) {
          bufferedReader.close();
        }

      } catch (IOException e) {
        LOG.error(e);
      }
    }
  }

  @SuppressWarnings("resource")
  private void loadNCBITaxonomy() {
    BufferedReader bufferedReader = null;
    BufferedReader artificialBufferedReader = null;
    File file = null;

    try {
      // A copy in the state location takes precedence; the bundled meta copy is used only when
      // that one is absent.
      file = new File(Activator.getDefault().getStateLocation().toFile(), TAXONOMY_FILE);
      if (!file.exists()) {
        URL url = Activator.getDefault().getBundle().getEntry("meta/" + TAXONOMY_FILE);
        file = new File(FileLocator.resolve(url).getFile());
      }

      if (!file.exists()) {
        throw new IllegalArgumentException(file.getAbsolutePath() + " not found!!!");
      }

      // A new map on every call, so reload replaces the earlier names instead of adding to them.
      names = new HashMap<Integer, List<TaxonomyName>>();

      URL url = Activator.getDefault().getBundle().getEntry("meta/" + ARTIFICIAL_UNKNOWN_TAXONOMY_FILE);
      File artificialFile = new File(FileLocator.resolve(url).getFile());
      artificialBufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(artificialFile),
          "UTF8"));

      // Read before the main file, so within each class list artificial entries precede the main
      // file's entries.
      parseTaxonomyLine(artificialBufferedReader);

      bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF8"));

      parseTaxonomyLine(bufferedReader);

    } catch (IOException e) {
      LOG.error(e);
    } finally {
      try {
        if (bufferedReader != null) {
          bufferedReader.close();
        }
        if (artificialBufferedReader != null) {
          artificialBufferedReader.close();
        }

      } catch (IOException e) {
        LOG.error(e);
      }
    }
  }

  /**
   * Each line must have at least four fields, name|class|table|scientific; "Foo|14|11|Foo" is
   * added to the list under key 14 as TaxonomyName("Foo", "Foo", 11), and a shorter line throws
   * ArrayIndexOutOfBoundsException.
   */
  private void parseTaxonomyLine(BufferedReader bufferedReader) throws IOException {
    String line;
    String name;
    Integer nameClass;
    Integer translTable;
    String scientificName;
    String[] split;
    List<TaxonomyName> values;

    while ((line = bufferedReader.readLine()) != null) {
      split = StringUtils.splitByWholeSeparator(line, "|");

      name = split[0];
      nameClass = Integer.parseInt(split[1]);
      translTable = Integer.parseInt(split[2]);
      scientificName = split[3];
      values = names.get(nameClass);
      // The first line of a class creates its list.
      if (values == null) {
        values = new ArrayList<TaxonomyName>();
        names.put(nameClass, values);
      }

      values.add(new TaxonomyName(name, scientificName, translTable));
    }// while
  }

  @Override
  public void reload() {
    // Only the names map is rebuilt; user names and the artificial set keep their loaded state.
    loadNCBITaxonomy();
  }

  @Override
  public boolean exists(String name) {
    boolean result = false;

    // User names are checked first, and the class lists are searched only when no user name
    // matched.
    result = isUserDefinedName(name);

    if (!result) {

      Iterator<Integer> keys = names.keySet().iterator();
      while (keys.hasNext()) {
        Integer key = keys.next();
        List<TaxonomyName> values = names.get(key);
        // Matching uses TaxonomyName equality against an instance built from the name alone.
        result = values.contains(new TaxonomyName(name));
        if (result) {
          break;
        }
      }

    }

    return result;
  }

  @Override
  public boolean isScientificName(String name) {
    List<TaxonomyName> values = names.get(SCIENTIFIC_NAME);

    return values.contains(new TaxonomyName(name));
  }

  @Override
  public boolean isUserDefinedName(String name) {

    return userNames.contains(new TaxonomyName(name));
  }

  @SuppressWarnings("unchecked")
  @Override
  public String[] getForDisplay() {
    // Each returned item's name must be a numeric class code, since it is parsed with
    // Integer.parseInt below.
    List<DictionaryItem> allowesItems = getSqlMapClientTemplate().queryForList(
        DictionaryName.NAME_CLASS.toString() + ".getForDisplay");

    Integer key;
    List<TaxonomyName> values;
    List<TaxonomyName> allTaxonomies = new ArrayList<TaxonomyName>();
    for (DictionaryItem item : allowesItems) {

      key = Integer.parseInt(item.getName());

      // Class 17 has no entry in names; it stands for the whole user list.
      if (USER_DEFINED_NAME.equals(key)) {
        // all user names
        allTaxonomies.addAll(userNames);
      } else {
        values = names.get(key);
        // Allowed classes that had no lines loaded are skipped.
        if (values != null) {

          allTaxonomies.addAll(values);
        }
      }
    }

    String[] result = new String[allTaxonomies.size()];

    for (int i = 0; i < allTaxonomies.size(); i++) {
      // Display strings are whatever TaxonomyName.toString yields.
      result[i] = allTaxonomies.get(i).toString();
    }

    return result;
  }

  @Override
  public String[] getUserNames() {
    String[] toReturn = new String[userNames.size()];

    for (int i = 0; i < userNames.size(); i++) {
      toReturn[i] = userNames.get(i).toString();
    }

    return toReturn;
  }

  @SuppressWarnings("resource")
  @Override
  public void save(String name, int translTable) {
    BufferedWriter writer = null;
    try {
      File file = new File(Activator.getDefault().getStateLocation().toFile(), USER_TAXONOMY_FILE);
      // When the user file is absent, neither the file nor userNames changes.
      if (file.exists()) {
        writer = new BufferedWriter(new FileWriterWithEncoding(file, "UTF-8", true));
        // save("Foo", 11) appends the line "Foo|17|11", the format loadUserTaxonomy reads back.
        writer.write(name + "|" + USER_DEFINED_NAME.toString() + "|" + translTable);
        writer.newLine();
        // The name doubles as the scientific name of the in-memory entry.
        userNames.add(new TaxonomyName(name, name, translTable));
      }
    } catch (IOException e) {
      LOG.error(e);
    } finally {
      try {
        if (writer != null) {
          // Flushed before closing so the buffered line reaches the file.
          writer.flush();
          writer.close();
        }

      } catch (IOException e) {
        LOG.error(e);
      }
    }

  }

  @Override
  public void delete(String... names) {
    for (String name : names) {
      // List.remove drops only the first equal entry for each name.
      userNames.remove(new TaxonomyName(name));
    }

    // The file is rewritten once, after all removals.
    updateUserTaxonomyFile();
  }

  @SuppressWarnings("resource")
  private void updateUserTaxonomyFile() {
    BufferedWriter writer = null;
    try {
      File file = new File(Activator.getDefault().getStateLocation().toFile(), USER_TAXONOMY_FILE);
      if (file.exists()) {
        // The false flag truncates the file, so it ends up holding exactly the current userNames.
        writer = new BufferedWriter(new FileWriterWithEncoding(file, "UTF-8", false));

        for (TaxonomyName taxonomyName : userNames) {
          writer.write(taxonomyName.getName() + "|" + USER_DEFINED_NAME.toString() + "|"
              + taxonomyName.getTranslTable());
          writer.newLine();
        }
      }
    } catch (IOException e) {
      LOG.error(e);
    } finally {
      try {
        if (writer != null) {
          writer.flush();
          writer.close();
        }

      } catch (IOException e) {
        LOG.error(e);
      }
    }

  }

  @Override
  public void update(String oldName, TaxonomyName newName) {
    // The edited entry is removed and re-appended, so it moves to the end of the list and the
    // file.
    delete(oldName);
    // A blank new name keeps the old one: update("Foo", new name "" with table 4) writes
    // "Foo|17|4".
    save(StringUtils.isNotBlank(newName.getName()) ? newName.getName() : oldName, newName.getTranslTable());
  }

  @Override
  public TaxonomyName getTaxonomyName(String name) {
    // User names win over loaded taxonomy names with an equal entry; null is returned when neither
    // holds a match.
    int indexOf = userNames.indexOf(new TaxonomyName(name));
    if (indexOf > -1) {
      TaxonomyName taxonomyName = userNames.get(indexOf);
      if (taxonomyName != null) {
        return taxonomyName;
      }
    }

    int indexOfTN;
    // HashMap iteration order is unspecified, so when several classes hold a match, which one is
    // returned is not fixed.
    for (List<TaxonomyName> taxonomyNames : names.values()) {
      indexOfTN = taxonomyNames.indexOf(new TaxonomyName(name));
      if (indexOfTN > -1) {
        TaxonomyName taxonomyName = taxonomyNames.get(indexOfTN);
        if (taxonomyName != null) {
          return taxonomyName;
        }

      }
    }

    return null;
  }

  @Override
  public boolean isArtificialOrUnknown(String organism) {
    boolean found = false;
    // A linear, case-insensitive scan; a null organism never matches, so the result is false.
    for (String name : artificialNames) {
      if (StringUtils.equalsIgnoreCase(name, organism)) {
        found = true;
        break;
      }
    }

    return found;
  }

}
