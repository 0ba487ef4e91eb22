#!/usr/bin/env bash
# Build step run by Maven (antrun, generate-sources): unpacks every AAR that copy-dependencies put
# in target/aars, puts each one's classes.jar on the class path, and links the app's resources with
# those of the AARs through Debian's aapt into R sources and a resource apk for Robolectric.
set -euo pipefail
target=$1
framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
unpacked=$target/aars-unpacked
rdir=$target/generated-sources/r
mkdir -p "$unpacked" "$rdir" "$target/classes" "$target/test-classes/com/android/tools"

resdirs=()
packages=()
for aar in $(find "$target/aars" -name '*.aar' | sort); do
    name=$(basename "$aar" .aar)
    dir=$unpacked/$name
    [ -d "$dir" ] || unzip -q -o "$aar" -d "$dir"
    # Robolectric's own AARs belong to the tests only.
    case $name in
        monitor-*|espresso-idling-resource-*) out=$target/test-classes ;;
        *) out=$target/classes ;;
    esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' > /dev/null 2>&1
    done
    if [ -d "$dir/res" ]; then
        # aapt v1 rejects a format on framework attributes re-declared inside a declare-styleable.
        find "$dir/res" -name '*.xml' -path '*values*' -exec \
            sed -i -E 's/<attr format="[^"]*" name="android:([^"]*)"/<attr name="android:\1"/g; s/<attr name="android:([^"]*)" format="[^"]*"/<attr name="android:\1"/g' {} +
        resdirs+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resdirs[@]}" \
    -m --auto-add-overlay --non-constant-id -I "$framework" --extra-packages "$extra" \
    -J "$rdir" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.lanvatia.analogclock
PROPS
