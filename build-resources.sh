#!/usr/bin/env bash
# Run by Maven: unpacks the AARs' classes, links all resources with Debian's aapt2, compiles the R
# classes and tells Robolectric where the resource apk is.
set -e
cd "$(dirname "$0")"
t=$PWD/target
rm -rf "$t/res" && mkdir -p "$t/res/java" "$t/classes/com/android/tools"
flats=() packages=()
for aar in "$t"/aar/*.aar; do
  d=$t/res/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d "$t/classes" -x 'META-INF/*'
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    aapt2 compile --dir "$d/res" -o "$d.zip"
    flats+=(-R "$d.zip")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
  fi
done
aapt2 compile --dir src/main/res -o "$t/res/app.zip"
aapt2 link -I /usr/share/android-framework-res/framework-res.apk --manifest src/main/AndroidManifest.xml \
  --auto-add-overlay "${flats[@]}" -R "$t/res/app.zip" -o "$t/resources.ap_" --java "$t/res/java" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
javac -nowarn -d "$t/classes" $(find "$t/res/java" -name R.java)
cat > "$t/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.obsalia.inmomentdemo
PROPS
