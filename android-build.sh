#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) after the AARs are copied to target/aars.
# Unpacks each AAR's classes into target/classes, links every resource with aapt2 against Debian's
# framework-res.apk, keeping the ids of the committed R.java, compiles the library R classes and
# points Robolectric at the linked resources.
set -euo pipefail
cd "$(dirname "$0")"
T=target
A=$T/aapt
rm -rf "$A"
mkdir -p "$A/gen" "$A/aar" $T/classes $T/test-classes/com/android/tools

packages=()
overlays=()
for aar in $T/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$A/aar/$name
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -qqo "$dir/classes.jar" -d $T/classes
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        aapt2 compile --dir "$dir/res" -o "$A/$name.zip"
        overlays+=(-R "$A/$name.zip")
    fi
done

# Stable ids: every id of the committed R.java (styleable arrays aside) under its resource name.
awk '
    /public static final class/ { type = $5 }
    /public static (final )?int [A-Za-z0-9_]+ = [0-9]+;/ && type != "styleable" {
        if ($3 == "final") { name = $5; value = $7 } else { name = $4; value = $6 }
        sub(";", "", value)
        if (type == "style") gsub("_", ".", name)
        printf "taltelin.mlhome:%s/%s = 0x%08x\n", type, name, value
    }' src/main/java/taltelin/mlhome/R.java > "$A/ids.txt"

aapt2 compile --dir src/main/res -o "$A/app.zip"
aapt2 link -I /usr/share/android-framework-res/framework-res.apk \
    --manifest src/main/AndroidManifest.xml --stable-ids "$A/ids.txt" \
    --java "$A/gen" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    --auto-add-overlay --non-final-ids "${overlays[@]}" -R "$A/app.zip" \
    -o $T/resources.ap_

# The committed R.java is the app's R; only the library R classes are compiled here.
rm "$A/gen/taltelin/mlhome/R.java"
find "$A/gen" -name R.java > "$A/r-sources.txt"
javac --release 17 -nowarn -d $T/classes @"$A/r-sources.txt"

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=taltelin.mlhome
EOF
