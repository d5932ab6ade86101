#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run by the pom (generate-sources):
# each AAR's classes.jar goes into target/classes (so on the compile and test class paths),
# and Debian's aapt makes R for the app and every library package from src/main/res and each
# AAR's res/, and packs the resource package that Robolectric loads (target/resources.ap_).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r"
packages=com.elnero.bpbaselib
resdirs=()
for aar in "$T"/deps/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$T/aar/$name"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir" 'classes.jar' 'res/*' 'AndroidManifest.xml' 2>/dev/null || true
    if [ -f "$dir/classes.jar" ]; then
        case "$name" in
            # built against the old support library: its references are moved to AndroidX
            library-3.4.0) java -cp "$(ls "$T"/deps/asm-[0-9]*.jar):$(ls "$T"/deps/asm-commons-*.jar)" \
                build/Jetify.java "$dir/classes.jar" "$T/classes" ;;
            *) unzip -q -o "$dir/classes.jar" -d "$T/classes" ;;
        esac
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -d "$dir/res" ]; then
        # aapt v1 knows no <id> tag: the same id as an item
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        resdirs+=(-S "$dir/res")
        packages="$packages:$pkg"
    fi
done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${resdirs[@]}" -A src/main/assets \
    -I "$FRAMEWORK" --extra-packages "$packages" \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"
