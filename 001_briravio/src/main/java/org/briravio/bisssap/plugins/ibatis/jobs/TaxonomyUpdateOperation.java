/*
 * Downloads a zipped taxonomy dump, extracts its names and nodes tables to temporary files,
 * rewrites the local taxonomy file from them, and then asks the taxonomy service to reload.
 * execute drives these steps under a progress monitor and calls getProxy before connecting, so the
 * connection uses either a configured proxy or a detected default selector. createTaxonomy reads
 * the names table once and pulls genetic codes from the nodes table through getGeneticCode.
 * getGeneticCode shares the forward-only nodes reader and caches its last match in lastGenCode.
 * The static classNames map decides which name classes are kept and which one counts as the
 * scientific name.
 */
package org.briravio.bisssap.plugins.ibatis.jobs;

import com.btr.proxy.search.ProxySearch;
import com.btr.proxy.util.PlatformUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.output.FileWriterWithEncoding;
import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.actions.WorkspaceModifyOperation;
import org.briravio.bissap.lang.resources.I18n;
import org.briravio.bissap.plugins.preference.utils.BissapPreferenceAccessor;
import org.briravio.bisssap.plugins.ibatis.Activator;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;
import org.briravio.bisssap.plugins.ibatis.util.KeyValuePair;

/**
 * Operation to download and process new taxId/taxName information.
 * 
 *
 */
public class TaxonomyUpdateOperation extends WorkspaceModifyOperation {
    /** Classes from taxonomy names */
    private static Map<String, String> classNames = new HashMap<String, String>();
    /** Taxonomy file */
    private File taxonomyFile;
    /** last retrieved genetic code */
    private KeyValuePair lastGenCode;
    
    /**
     * Constructor.
     */
    public TaxonomyUpdateOperation() {
        // Targets names.txt in the plugin state location, the same file TaxonomyUpdateJob checks
        // for age.
        taxonomyFile = new File(Activator.getDefault().getStateLocation().toFile(), "names.txt");
    }

    /**
     * Constructor.
     * @param taxonomyFile file with taxonomy
     */
    public TaxonomyUpdateOperation(File taxonomyFile) {
        this.taxonomyFile = taxonomyFile;
    }
    
    /**
     * {@inheritDoc}
     */
    protected void execute(IProgressMonitor monitor) throws CoreException, InvocationTargetException,
            InterruptedException {
        try {
            // Seven units are claimed up front; worked(1) follows the connection opening, each
            // extracted entry, the end of the archive loop, storing and cleanup.
            monitor.beginTask("", 7);
            monitor.subTask(I18n.TAXONOMY_UPDATE_STAGE_PREPARE);
            // create urls; the system property bissap.taxonomy.url points the download elsewhere
            URL url = new URL(System.getProperty("bissap.taxonomy.url", "ftp://ftp.ncbi.nih.gov/pub/taxonomy/taxdmp.zip")); //$NON-NLS-1$ //$NON-NLS-2$
            
            // get proxy settings and establish connection to ftp server
            Proxy proxy = getProxy();
            // A null proxy means detection ran inside getProxy and installed a default
            // ProxySelector, which the plain openConnection call then consults.
            URLConnection conn;
            if (proxy != null) {
                conn = url.openConnection(proxy);
            } else {
                conn = url.openConnection();
            }
            // Both temp files exist before the archive is read, so the inner finally block can
            // delete them whatever fails later.
            File namesTmp = File.createTempFile("names", null);
            File nodesTmp = File.createTempFile("nodes", null);
            
            ZipInputStream zis = null;
            try {
            // getInputStream starts the transfer, so connection or download failures surface here
            // as IOException and are wrapped at the end of execute.
            zis = new ZipInputStream(new BufferedInputStream(conn.getInputStream()));
            monitor.worked(1);
            
            // read all the data
            monitor.subTask(I18n.TAXONOMY_UPDATE_STAGE_DOWNLOAD);
            // iterate all the entries within the compressed file for one we need
            ZipEntry entry;
            // The flags record which of the two needed entries were copied; once both are seen the
            // loop stops without reading the rest of the archive.
            boolean hasNames = false;
            boolean hasNodes = false;
            int counter = 1;
            while ((entry = zis.getNextEntry()) != null) {
                // names
                String name = entry.getName();
                BufferedOutputStream dest = null;
                // Entries with any other name get no destination and are passed over by the next
                // getNextEntry call.
                if ("names.dmp".equals(name)) {
                    dest = new BufferedOutputStream(new FileOutputStream(namesTmp));
                    hasNames = true;
                } else if ("nodes.dmp".equals(name)) {
                    dest = new BufferedOutputStream(new FileOutputStream(nodesTmp));
                    hasNodes = true;
                }
                if (dest != null) {
                    try {
                        // copyLarge reads the ZipInputStream only up to the end of the current
                        // entry, so each temp file receives exactly one entry's bytes.
                        IOUtils.copyLarge(zis, dest);
                        dest.flush();
                        dest.close();
                    } finally {
                        // closeQuietly releases the stream if copying throws; after a normal close
                        // it is just a repeat close.
                        IOUtils.closeQuietly(dest);
                    }
                    counter++;
                    monitor.worked(1);
                }
                if (hasNames && hasNodes) {
                    break;
                }
            }
            zis.close();
            // A missing entry aborts before createTaxonomy runs, so the existing taxonomy file
            // stays untouched.
            if (!hasNames || !hasNodes) {
                throw new IOException("Archive lacks names.dmp or nodes.dmp: " + url);
            }
            monitor.worked(1);
            // now process file
            monitor.subTask(I18n.TAXONOMY_UPDATE_STAGE_STORE);
            createTaxonomy(namesTmp, nodesTmp);
            monitor.worked(1);
            // remove temp file if exists
            monitor.subTask(I18n.TAXONOMY_UPDATE_STAGE_CLEAN);
            namesTmp.delete();
            nodesTmp.delete();
            // The cached genetic code belongs to this download's nodes table; clearing it keeps a
            // later run on the same instance from reusing an old match.
            lastGenCode = null;
            
            // reload taxonomy
            monitor.worked(1);
            monitor.subTask(I18n.TAXONOMY_UPDATE_STAGE_APPLY);
            // Reload comes only after the new file is in place, so the service reads the updated
            // content.
            ServiceFactory.getInstance().getTaxonomyService().reload();
            } finally {
                IOUtils.closeQuietly(zis);
                // Deleting again here covers the failure paths; on success the files are already
                // gone and delete simply returns false.
                namesTmp.delete();
                nodesTmp.delete();
            }
            monitor.done();
        } catch (IOException e) {
            // WorkspaceModifyOperation is an IRunnableWithProgress, whose callers, such as the
            // progress service in TaxonomyUpdateJob, receive failures as
            // InvocationTargetException.
            throw new InvocationTargetException(e);
        }
    }
    
    /**
     * Method gets proxy configuration.
     * @return proxy server
     */
    private Proxy getProxy() {
     // get proxy from preferences
        boolean enabled = BissapPreferenceAccessor.getInstance().getBoolean("PROXY_ENABLED");
        // With the proxy enabled, a PROXY_TYPE of HTTP or SOCKS (any case) gives that proxy at
        // PROXY_HOST:PROXY_PORT; any other type gives a direct connection.
        if (enabled) {
            String host = BissapPreferenceAccessor.getInstance().getString("PROXY_HOST");
            int port = BissapPreferenceAccessor.getInstance().getInt("PROXY_PORT");
            SocketAddress addr = new InetSocketAddress(host, port);
            String type = BissapPreferenceAccessor.getInstance().getString("PROXY_TYPE");
            if ("HTTP".equalsIgnoreCase(type)) {
                return new Proxy(Proxy.Type.HTTP, addr);
            } else if ("SOCKS".equalsIgnoreCase(type)) { 
                return new Proxy(Proxy.Type.SOCKS, addr);
            } else {
                // a direct connection takes no address
                return Proxy.NO_PROXY;
            }
        } else { // detect proxy
            ProxySearch proxySearch = new ProxySearch();
            if (PlatformUtil.getCurrentPlattform() == PlatformUtil.Platform.WIN) {
                proxySearch.addStrategy(ProxySearch.Strategy.IE);
                proxySearch.addStrategy(ProxySearch.Strategy.FIREFOX);
                proxySearch.addStrategy(ProxySearch.Strategy.JAVA);
            } else if (PlatformUtil.getCurrentPlattform() == PlatformUtil.Platform.LINUX) {
                proxySearch.addStrategy(ProxySearch.Strategy.GNOME);
                proxySearch.addStrategy(ProxySearch.Strategy.KDE);
                proxySearch.addStrategy(ProxySearch.Strategy.FIREFOX);
            } else { // other platforms
                proxySearch.addStrategy(ProxySearch.Strategy.OS_DEFAULT);
            }

            // Detection returns null and instead replaces the JVM-wide default ProxySelector,
            // which affects every later URL connection in the process, not just this download.
            ProxySelector myProxySelector = proxySearch.getProxySelector();
            ProxySelector.setDefault(myProxySelector);
            return null;
        }        
    }
    
    /**
     * Creates taxonomy file.
     * @param newFile new file with names information
     * @param nodesFile file with nodes information
     * @throws IOException if error occurs
     */
    private void createTaxonomy(File newFile, File nodesFile) throws IOException {
        BufferedWriter writer = null;
        BufferedReader reader = null;
        BufferedReader genReader = null;
        // The side file sits in the same directory as taxonomyFile and is deleted in finally
        // whether or not the rename succeeded.
        File tmpFile = new File(taxonomyFile.getPath() + ".tmp");
        try {
            // Only the names file is checked here; a missing nodes file fails when its reader is
            // opened, with FileNotFoundException.
            if (!newFile.exists()) {
                throw new IllegalArgumentException("Incorrect path: " + newFile.getAbsolutePath());
            }
            // The writer fills a side file that replaces taxonomyFile only after all input is written.
            writer = new BufferedWriter(new FileWriterWithEncoding(tmpFile, "UTF8"));
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(newFile), "UTF8"));
            genReader = new BufferedReader(new InputStreamReader(new FileInputStream(nodesFile), "UTF8"));
            String line = reader.readLine();
            String sc_name; // scientific name
            String name, taxID, uniqueName, className, classID, genCode, newLine;
            List<String> taxNames = new ArrayList<String>();
            // The value -1 matches no real ID, so the first accepted line starts a group while the
            // still-empty buffer writes nothing.
            String previousTaxID = "-1";
            while (line != null) {
                line = line.trim();
                // split line to columns
                String[] parts = StringUtils.splitByWholeSeparator(line, "|");
                // parts[0] - taxID
                // parts[1] - name
                // parts[2] - unique name
                // parts[3] - className
                // parts[4] - delimiter
                taxID = parts[0].trim();
                // Ignore synthetic or artificial sequences or root taxonomy (1)
                if (taxID.equals("1") || StringUtils.containsIgnoreCase(line, "synthetic construct")
                        || StringUtils.containsIgnoreCase(line, "artificial sequences")) {
                    // Skipped lines leave previousTaxID unchanged, so they never split or flush a
                    // group; both phrases match case-insensitively anywhere on the line.
                    line = reader.readLine();
                    continue;
                }
                // store only some kind of names
                name = parts[1].trim();
                uniqueName = parts[2].trim();
                className = parts[3].trim();
                // A name class missing from classNames gives null, and the line is dropped.
                classID = classNames.get(className);
                // The genetic code is reused from lastGenCode when it equals a KeyValuePair built
                // from this taxID, so repeated lines of one taxID do not advance the nodes reader;
                // otherwise getGeneticCode reads forward for it.
                if (classID != null) {
                    // select appropriate string for organism name
                    String organismName = StringUtils.isNotBlank(uniqueName) ? uniqueName : name;
                    // need to append genetic code to names
                    genCode = new KeyValuePair(taxID).equals(lastGenCode) 
                        ? lastGenCode.getValue().toString() : getGeneticCode(genReader, taxID);
                    // Each buffered line is organismName|classID|genCode, where the unique name
                    // wins over the plain name whenever it is not blank.
                    newLine = new StringBuilder(organismName).append("|").append(classID).append("|").append(genCode).toString();
                    // Lines are grouped by consecutive taxID and a group is written only when the
                    // next taxID begins. Example: taxID 10 with Alpha beta as scientific name,
                    // alpha as common name and code 11 buffers Alpha beta|14|11 and alpha|4|11,
                    // then writes Alpha beta|14|11|Alpha beta and alpha|4|11|Alpha beta.
                    if (!previousTaxID.equals(taxID)) {
                        // new taxonomy... first check if there already exists scientific name
                        sc_name = null;
                        for (String tax : taxNames) {
                            String[] taxParts = StringUtils.splitByWholeSeparator(tax, "|");
                            if ("14".equals(taxParts[1])) { // found sc name
                                sc_name = taxParts[0];
                                break;
                            }
                        }
                        // write to file
                        if (StringUtils.isNotBlank(sc_name)) {
                            // A group with no class-14 line is cleared without being written, so a
                            // taxon lacking a scientific name is left out of the file.
                            for (String tax : taxNames) {
                                writer.write(new StringBuilder(tax).append("|").append(sc_name).toString());
                                writer.newLine();
                            }
                        }
                        taxNames.clear();
                    }
                    taxNames.add(newLine);
                    previousTaxID = taxID;
                }
                line = reader.readLine();
            }
            // the last taxonomy has no next taxID to write it: write it once its scientific name is found
            for (String tax : taxNames) {
                String[] taxParts = StringUtils.splitByWholeSeparator(tax, "|");
                if ("14".equals(taxParts[1])) {
                    for (String lastTax : taxNames) {
                        writer.write(new StringBuilder(lastTax).append("|").append(taxParts[0]).toString());
                        writer.newLine();
                    }
                    break;
                }
            }
            writer.flush();
            writer.close();
            // Setting writer to null stops the finally block from closing it a second time.
            writer = null;
            // renameTo can fail, for example where an existing target blocks it on some platforms;
            // copying the side file over taxonomyFile is the fallback.
            if (!tmpFile.renameTo(taxonomyFile)) {
                FileUtils.copyFile(tmpFile, taxonomyFile);
            }
        } finally {
            // close streams
            if (writer != null) {
                IOUtils.closeQuietly(writer);
            }
            if (reader != null) {
                IOUtils.closeQuietly(reader);
            }
            if (genReader != null) {
                IOUtils.closeQuietly(genReader);
            }
            // After a successful rename there is nothing left to delete; after a copy or a failure
            // this removes the leftover side file.
            tmpFile.delete();
        }
    }
    
    /**
     * Retrieves genetic code for organisms.
     * @param genReader file reader
     * @param taxID taxonomy id
     * @return genetic code or "1" otherwise
     * @throws IOException if error occurs
     */
    private String getGeneticCode(BufferedReader genReader, String taxID) throws IOException {
        // A blank ID and an ID that is not found both return the default 1.
        if (StringUtils.isNotBlank(taxID)) {
            // split next line to columns
            String line = genReader.readLine();
            // The reader only moves forward and is never reset, so a match is found only if nodes
            // lines come in the same taxID order as names lines; a taxID with no later match
            // drains the reader, and every later lookup then returns 1.
            while (line != null) {
                line = line.trim();
                // split line to columns
                String[] parts = StringUtils.splitByWholeSeparator(line, "|");
                if (taxID.equals(parts[0].trim())) {
                    // The code is the seventh column after splitting on |; a nodes line with fewer
                    // columns throws ArrayIndexOutOfBoundsException.
                    String getCode = parts[6].trim();
                    lastGenCode = new KeyValuePair(taxID, getCode);
                    return getCode;
                }
                line = genReader.readLine();
            }
            return "1"; // default     
        } else { 
            return "1"; // default
        }
    }

    
    static {
        // Class IDs are the strings 1 to 18; createTaxonomy writes them as the second field and
        // treats 14 (scientific name) as the line that names the group. The map is filled once at
        // class load and only read afterwards in the code here.
        classNames.put("acronym", "1");
        classNames.put("anamorph", "2");
        classNames.put("blast name", "3");
        classNames.put("common name", "4");
        classNames.put("equivalent name", "5");
        classNames.put("genbank acronym", "6");
        classNames.put("genbank anamorph", "7");
        classNames.put("genbank common name", "8");
        classNames.put("genbank synonym", "9");
        classNames.put("in-part", "10");
        classNames.put("includes", "11");
        classNames.put("misnomer", "12");
        classNames.put("misspelling", "13");
        classNames.put("scientific name", "14");
        classNames.put("synonym", "15");
        classNames.put("teleomorph", "16");
        classNames.put("user defined", "17");
        classNames.put("authority", "18");
    }
}
