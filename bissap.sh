#!/usr/bin/env bash
# Starts the program as a native Eclipse launcher would: Equinox with the bundles that the build
# laid out in product/target, the arguments held in the product's .ini (the language switch
# rewrites its -nl line), and a new start when the workbench asks for a restart (exit code 23).
# Usage: ./bissap.sh [workspace folder]   (default: ~/bissap-workspace)
target=$(cd "$(dirname "$0")" && pwd)/product/target
workspace=${1:-$HOME/bissap-workspace}
while :; do
	mapfile -t args < "$target/sequencelisting.ini"
	java -Dosgi.install.area="$target" -Dosgi.framework="file:$(ls "$target"/plugins/org.eclipse.osgi-*.jar)" \
		-jar "$target"/plugins/org.eclipse.equinox.launcher-*.jar \
		-configuration "$target/configuration" -data "$workspace" "${args[@]}"
	[ $? -eq 23 ] || break
done
