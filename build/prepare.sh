#!/bin/sh
# Runs before compiling: unpacks the jars of the AARs that Maven copied to target/aars onto the
# class path, derives aapt2's stable ids from R.java (R.java is the one record of the numbers),
# then compiles and links src/main/res against the framework with those ids.
set -e
framework_res=$1
mkdir -p target/classes target/aar-jars
for aar in target/aars/*.aar; do
    dir=target/aar-jars/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -qo "$aar" 'classes.jar' 'libs/*.jar' -d "$dir" 2>/dev/null || true
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d target/classes
    done
done

awk '
    /static final class [a-z]+/ { match($0, /class [a-z]+/); type = substr($0, RSTART + 6, RLENGTH - 6) }
    /static final int [A-Za-z0-9_]+ *= *(0x7f[0-9a-fA-F]+|21[0-9]+) *;/ {
        match($0, /int [A-Za-z0-9_]+/); name = substr($0, RSTART + 4, RLENGTH - 4)
        match($0, /= *[0-9a-fA-Fx]+/); value = substr($0, RSTART + 1, RLENGTH - 1); gsub(/ /, "", value)
        if (value !~ /^0x/) value = sprintf("0x%08x", value)
        printf "com.veldania.liuchenghua02:%s/%s = %s\n", type, name, value
    }' src/main/java/com/veldania/liuchenghua02/R.java > target/stable-ids.txt

aapt2 compile --dir src/main/res -o target/res.zip
aapt2 link -I "$framework_res" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
    --stable-ids target/stable-ids.txt -o target/resources.ap_ target/res.zip
