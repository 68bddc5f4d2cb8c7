#!/usr/bin/env bash
# Android build steps that Maven has no plugin for: unpacks the AARs (classes to one folder for kotlinc and
# the tests, res to be linked), makes R and the resource package with Debian's aapt v1, tells Robolectric
# where they are, and renames the synthetic-view compiler plugin for kotlin-maven-plugin's compiler.
set -euo pipefail
target=$1 framework=$2
root=$(pwd)
classes=$target/aar-classes res=$target/aar-res gen=$target/generated-sources/r
rm -rf "$res" "$gen"
mkdir -p "$classes" "$res" "$gen" "$target/robolectric-config/com/android/tools"

tools=$target/tools
jarjar=$tools/jarjar.jar:$tools/asm.jar:$tools/asm-commons.jar:$tools/asm-tree.jar
packages=() res_args=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  work=$res/$name
  mkdir -p "$work"
  unzip -q -o "$aar" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' -d "$work" 2>/dev/null || true
  for jar in "$work"/classes.jar "$work"/libs/*.jar; do
    # A library still built on the old support library is moved onto androidx, as Android's jetifier would.
    if [ -f "$jar" ] && [ "$(unzip -p "$jar" | grep -ac 'android/support/')" != 0 ]; then
      java -cp "$jarjar" org.pantsbuild.jarjar.Main process "$root/build/jetifier.rules" "$jar" "$jar.jetified"
      mv "$jar.jetified" "$jar"
    fi
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$classes" -x 'META-INF/*.SF' 'META-INF/*.RSA' >/dev/null 2>&1 || [ $? -eq 11 ]; fi
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$work/AndroidManifest.xml" | head -1)
  if [ -d "$work/res" ] && [ -n "$(ls -A "$work/res")" ]; then
    # aapt v1 reads neither <id name=.../>, format= on android: attrs, nor "@id/ of ids defined elsewhere.
    find "$work/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
      -e 's#<attr\s+format="[^"]*"\s+(name="android:[^"]*")#<attr \1#g' {} +
    find "$work/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$work/res")
    packages+=("$pkg")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
  -I "$framework" --extra-packages "$extra" -J "$gen" -F "$target/resources.ap_"

cat > "$target/robolectric-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.valdevik.kaoyan
PROPS

if [ ! -f "$tools/kotlin-android-extensions-renamed.jar" ]; then
  echo 'rule org.jetbrains.kotlin.com.intellij.** com.intellij.@1' > "$tools/rules.txt"
  java -cp "$jarjar" org.pantsbuild.jarjar.Main process "$tools/rules.txt" "$tools/kotlin-android-extensions.jar" \
    "$tools/kotlin-android-extensions-renamed.jar"
fi
