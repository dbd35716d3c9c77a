package org.briravio.bissap.translation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.briravio.bissap.exceptions.TranslationException;
import org.briravio.bissap.model.sequence.Feature;
import org.briravio.bissap.model.sequence.FeatureLocation;
import org.briravio.bissap.model.sequence.Qualifier;
import org.briravio.bissap.model.sequence.Sequence;
import org.briravio.bissap.testing.PlatformRunner;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The translation of a CDS into a protein, as the protein generation and the feature dialogs run
 * it, with the transl_table qualifier that the feature dialog writes.
 */
@RunWith(PlatformRunner.class)
public class TranslateToolTest {

	private static final String DNA = "atggcctgaaaataa";

	private static Feature cds(String location) {
		Feature cds = new Feature();
		cds.setKey("CDS");
		cds.setLocation(new FeatureLocation(location));
		cds.addQualifier(new Qualifier("transl_table", "1"));
		return cds;
	}

	private static Sequence dna(String residues) {
		Sequence sequence = new Sequence();
		sequence.setMoleculeType("DNA");
		sequence.setSequence(residues);
		return sequence;
	}

	@Test
	public void joinAndComplementLocationsAreTranslated() throws Exception {
		// atggcc + aaataa: the joined parts give M A K, the closing stop codon is dropped
		Sequence protein = TranslateTool.translateSequence(dna(DNA), cds("join(1..6,10..15)"));
		assertEquals("MAK", protein.getSequence());
		assertEquals(Long.valueOf(3), protein.getLength());
		assertEquals("PRT", protein.getMoleculeType());
		// the reverse complement of 4..15 is tta ttt tca ggc
		assertEquals("LFSG", TranslateTool.translateSequence(dna(DNA), cds("complement(4..15)")).getSequence());
	}

	@Test
	public void stopCodonsAndIncompleteCodons() throws Exception {
		// tga at bases 7-9 is a stop codon inside the CDS; a stop codon at its end is allowed
		assertEquals(7, TranslateTool.getStopCodonPosition(false, 1, DNA, 1));
		assertEquals(-1, TranslateTool.getStopCodonPosition(false, 1, "atggccaaataa", 1));
		try {
			TranslateTool.translateSequence(dna(DNA), cds("1..10"));
			fail();
		} catch (TranslationException e) {
			// ten bases are no whole number of codons
		}
	}
}
