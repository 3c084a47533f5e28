#!/usr/bin/env bash
# Unpacks the Android libraries (aar) that Maven copied to target/aars, puts their classes in
# target/aar-classes and makes R for the app and each library with Debian's aapt.
set -e
cd "$(dirname "$0")/target"
rm -rf aar aar-classes generated-sources/r && mkdir -p aar aar-classes generated-sources/r
res=(-S ../src/main/res) packages=()
for f in aars/*.aar; do
    d=aar/$(basename "$f" .aar)
    unzip -qo "$f" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d aar-classes
    [ -d "$d/res" ] && res+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -s "$d/R.txt" ] && [ "$p" != androidx.cardview ] && packages+=("$p")
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M ../src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F resources.ap_
