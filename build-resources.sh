#!/usr/bin/env bash
# Unpacks the AAR dependencies, puts their classes on the class path and makes R with aapt.
set -e
cd "$(dirname "$0")"
T=target
mkdir -p $T/aars $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
RES=()
PKGS=()
for aar in $T/aar/*.aar; do
	name=$(basename "$aar" .aar)
	rm -rf "$T/aars/$name"
	unzip -q -o "$aar" -d "$T/aars/$name"
	if [ -f "$T/aars/$name/classes.jar" ]; then
		unzip -q -o "$T/aars/$name/classes.jar" -d $T/classes
	fi
	if [ -d "$T/aars/$name/res" ]; then
		RES+=(-S "$T/aars/$name/res")
	fi
	PKGS+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$T/aars/$name/AndroidManifest.xml" | head -n 1))
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
	-I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
	-F $T/resources.ap_ --extra-packages "$EXTRA"
cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.jalvolin.hideallfiles
EOF
