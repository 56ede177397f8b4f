#!/usr/bin/env bash
# Called by the pom in generate-sources: unpacks the aars that Maven copied to $1/aars,
# puts their classes on the class paths and makes R for the app and each aar with Debian's aapt.
set -euo pipefail
target=$1 rdir=$2
res=() packages=()
for kind in main test; do
  out=$target/classes
  [ "$kind" = main ] || out=$target/test-classes
  mkdir -p "$out"
  for aar in "$target/aars/$kind"/*.aar; do
    name=$(basename "$aar" .aar)
    [ "$kind" = main ] || [ ! -e "$target/aars/main/$name.aar" ] || continue
    dir=$target/aar/$name
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ ! -f "$jar" ] || unzip -qo "$jar" -d "$out" -x module-info.class 'META-INF/*' || [ $? = 11 ]
    done
    [ "$kind" = main ] || continue
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    [ -d "$dir/res" ] || continue
    res+=(-S "$dir/res")
    # aapt v1 takes no <id name="x"/> shorthand
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
  done
done
mkdir -p "$rdir"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" -A src/main/assets -J "$rdir" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/resources.ap_"
config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.ixritro.weddingphotoblender
PROPS
