#!/bin/bash
# Android build step, run by the pom in generate-sources: unpacks the libraries' AARs, jetifies the
# two built on the old support library, rewrites what Debian's aapt refuses in their resources,
# links all resources with aapt (R.java for the app, com.gardavik.ui and each library package, and
# the resource APK that Robolectric reads), and puts the libraries' classes where javac and
# surefire see them (target/classes, target/test-aar/classes), adding to PictureSelector's LocalMedia
# the video thumbnail that the app's code uses (build/AddVideoThumb.java).
set -euo pipefail
FRAMEWORK=$1
T=target
X=$T/aar-unpacked
GEN=$T/generated-sources/r
rm -rf "$X" "$GEN" "$T/test-aar/classes"
mkdir -p "$X" "$GEN" "$T/classes" "$T/test-aar/classes"

for aar in "$T"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    case $name in
        refresh-*|roundedimageview-*)
            java -cp "$T/jetifier/*" build/Jetify.java 2>/dev/null "$aar" "$X/$name.aar"
            aar=$X/$name.aar ;;
    esac
    unzip -q -o "$aar" -d "$X/$name"
done

# aapt (v1) refuses four things in these libraries' resources
python3 - "$X" <<'PY'
import glob, re, sys
for f in glob.glob(sys.argv[1] + '/*/res/**/*.xml', recursive=True):
    s = t = open(f, encoding='utf-8').read()
    if '/res/values' in f:
        t = re.sub(r'<id name="([^"]*)"\s*/>', r'<item type="id" name="\1"/>', t)
        t = re.sub(r'<attr\s[^>]*?name="(android:[^"]*)"[^>]*?/>', r'<attr name="\1"/>', t)
        def dedupe(m):
            seen = set()
            def once(a):
                if a.group(1) in seen:
                    return ''
                seen.add(a.group(1))
                return a.group(0)
            return re.sub(r'<attr\s[^>]*?name="([^"]*)"[^>]*?/>', once, m.group(0))
        t = re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', dedupe, t, flags=re.S)
    if '/res/layout' in f:
        t = t.replace('"@id/', '"@+id/')
    if t != s:
        open(f, 'w', encoding='utf-8').write(t)
PY

res=(-S src/main/res)
packages=com.gardavik.ui
for d in "$X"/*/; do
    if [ -d "$d/res" ]; then
        res+=(-S "$d/res")
    fi
    if [ -s "$d/R.txt" ]; then
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
        packages=$packages:$pkg
    fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
    -I "$FRAMEWORK" -J "$GEN" -F "$T/resources.ap_" --extra-packages "$packages"

for d in "$X"/*/; do
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qq -o "$jar" -d "$T/classes"
    done
done
rm -rf "$T/classes/META-INF" "$T/classes/module-info.class"
java -cp "$T/jetifier/*" build/AddVideoThumb.java "$T/classes/com/luck/picture/lib/entity/LocalMedia.class"
for aar in "$T"/test-aar/*.aar; do
    unzip -q -o -p "$aar" classes.jar > "$T/test-aar/classes.jar"
    unzip -qq -o "$T/test-aar/classes.jar" -d "$T/test-aar/classes"
done
