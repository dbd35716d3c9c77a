<?xml version="1.0" encoding="UTF-8"?>
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="html" encoding="UTF-8"/>

	<xsl:template match="/sequence-list-st26">
		<html>
			<head>
				<title>Sequence listing</title>
				<link rel="stylesheet" type="text/css" href="st26.css"/>
			</head>
			<body>
				<h1>Sequence listing</h1>
				<table>
					<tr><th>Language</th><td><xsl:value-of select="@lang"/></td></tr>
					<tr><th>Date produced</th><td><xsl:value-of select="@date-produced"/></td></tr>
					<tr><th>Receiving office</th><td><xsl:value-of select="@ro"/></td></tr>
					<tr><th>Produced by</th><td><xsl:value-of select="@produced-by"/></td></tr>
					<tr><th>Filing software</th><td><xsl:value-of select="@filing-software"/></td></tr>
					<tr><th>File reference</th><td><xsl:value-of select="@file-reference-id"/></td></tr>
					<tr><th>Invention title</th><td><xsl:value-of select="invention-title"/></td></tr>
					<tr><th>Number of sequences</th><td><xsl:value-of select="number-of-sequences"/></td></tr>
				</table>

				<h2>Applicants</h2>
				<table>
					<tr><th>Name</th><th>Organisation</th><th>Address</th><th>E-mail</th></tr>
					<xsl:for-each select="applicants/applicant/addressbook">
						<tr>
							<td><xsl:value-of select="name"/><xsl:text> </xsl:text><xsl:value-of select="first-name"/><xsl:text> </xsl:text><xsl:value-of select="last-name"/></td>
							<td><xsl:value-of select="orgname"/></td>
							<td>
								<xsl:for-each select="address/*">
									<xsl:value-of select="."/><xsl:if test="position() != last()">, </xsl:if>
								</xsl:for-each>
							</td>
							<td><xsl:value-of select="email"/></td>
						</tr>
					</xsl:for-each>
				</table>

				<h2>Application references</h2>
				<table>
					<tr><th>Country</th><th>Number</th><th>Date</th></tr>
					<xsl:for-each select="application-reference/document-id">
						<tr><td><xsl:value-of select="country"/></td><td><xsl:value-of select="doc-number"/></td><td><xsl:value-of select="date"/></td></tr>
					</xsl:for-each>
				</table>

				<h2>Priority claims</h2>
				<table>
					<tr><th>Country</th><th>Number</th><th>Date</th><th>Office of filing</th></tr>
					<xsl:for-each select="priority-claims/priority-claim">
						<tr><td><xsl:value-of select="country"/></td><td><xsl:value-of select="doc-number"/></td><td><xsl:value-of select="date"/></td><td><xsl:value-of select="office-of-filing"/></td></tr>
					</xsl:for-each>
				</table>

				<xsl:apply-templates select="sequence-data"/>
			</body>
		</html>
	</xsl:template>

	<xsl:template match="sequence-data">
		<h2>SEQ ID NO: <xsl:value-of select="@seq-number"/></h2>
		<table>
			<tr><th>Molecule type</th><td><xsl:value-of select="INSDSeq/INSDSeq_moltype"/></td></tr>
			<tr><th>Length</th><td><xsl:value-of select="INSDSeq/INSDSeq_length"/></td></tr>
			<tr><th>Organism</th><td><xsl:value-of select="INSDSeq/INSDSeq_organism"/></td></tr>
		</table>
		<xsl:if test="INSDSeq/INSDSeq_feature-table/INSDFeature">
			<table>
				<tr><th>Key</th><th>Location</th><th>Qualifiers</th></tr>
				<xsl:for-each select="INSDSeq/INSDSeq_feature-table/INSDFeature">
					<tr>
						<td><xsl:value-of select="INSDFeature_key"/></td>
						<td><xsl:value-of select="INSDFeature_location"/></td>
						<td>
							<xsl:for-each select="INSDFeature_quals/INSDQualifier">
								<xsl:value-of select="INSDQualifier_name"/>
								<xsl:if test="normalize-space(INSDQualifier_value)">: <xsl:value-of select="INSDQualifier_value"/></xsl:if>
								<br/>
							</xsl:for-each>
						</td>
					</tr>
				</xsl:for-each>
			</table>
		</xsl:if>
		<pre><xsl:value-of select="INSDSeq/INSDSeq_sequence"/></pre>
	</xsl:template>
</xsl:stylesheet>
