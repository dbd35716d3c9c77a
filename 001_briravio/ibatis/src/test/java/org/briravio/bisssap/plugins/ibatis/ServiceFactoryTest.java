package org.briravio.bisssap.plugins.ibatis;

import static org.junit.Assert.*;

import java.io.File;

import org.briravio.bissap.testing.PlatformRunner;
import org.briravio.bisssap.plugins.ibatis.db.DBServer;
import org.briravio.bisssap.plugins.ibatis.service.ServiceFactory;
import org.briravio.bisssap.plugins.ibatis.service.TaxonomyService;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * ServiceFactory as the program uses it: the H2 TCP server that DBServer starts with the product's
 * properties, the structure and dictionaries that the h2Starter bean loads from
 * the bundle, the taxonomy files, and backup and restore.
 */
@RunWith(PlatformRunner.class)
public class ServiceFactoryTest {

	@Test
	public void servicesOnTheEmbeddedServer() throws Exception {
		File dir = new File(Activator.getDefault().getStateLocation().toFile(), "bissapDB");
		DBServer server = new DBServer(dir.getAbsolutePath());
		server.start();
		try {
			ServiceFactory factory = ServiceFactory.getInstance();
			assertEquals("Germany", factory.getCountryService().findByCode("DE").getName());
			assertEquals("CDS", factory.getFeatureKeyService().findByKey("CDS", false).getKey());

			TaxonomyService taxonomy = factory.getTaxonomyService();
			assertTrue(taxonomy.isScientificName("Homo sapiens"));
			assertEquals("Homo sapiens", taxonomy.getTaxonomyName("human").getScientificName());
			assertEquals(Integer.valueOf(11), taxonomy.getTaxonomyName("Escherichia coli").getTranslTable());
			assertTrue(taxonomy.isArtificialOrUnknown("Synthetic construct"));
			taxonomy.save("my organism", 11);
			assertTrue(taxonomy.isUserDefinedName("my organism"));
			assertTrue(taxonomy.getForDisplay().length > 40);

			File backup = new File(dir.getParentFile(), "backup.zip");
			factory.backup(backup.getAbsolutePath(), true);
			assertTrue(backup.length() > 0);
			factory.restore(backup.getAbsolutePath());
			assertEquals("Germany", factory.getCountryService().findByCode("DE").getName());
		} finally {
			server.stop();
		}
	}
}
