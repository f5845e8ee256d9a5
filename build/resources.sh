#!/usr/bin/env bash
# Unpacks the AAR libraries (classes for the compilers, res for aapt) and links the app's resources
# with Debian's aapt v1 into R classes and target/resources.ap_ (see README).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/aar-classes $T/generated-sources/r
res_args=() packages=()
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar) dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
      unzip -qo "$dir/classes.jar" -d $T/classes
      unzip -qo "$dir/classes.jar" -d $T/aar-classes
    fi
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's/<id name="([^"]*)"\s*\/>/<item type="id" name="\1"\/>/g' \
        -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
      find "$dir/res" -path '*/layout*/*.xml' -exec sed -i -e 's/"@id\//"@+id\//g' {} +
    fi
  fi
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  $([ -d src/main/assets ] && echo -A src/main/assets) -J $T/generated-sources/r -F $T/resources.ap_
