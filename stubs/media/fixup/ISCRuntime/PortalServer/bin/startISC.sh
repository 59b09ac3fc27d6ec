#!/bin/sh
# Stand-in for the console's start script: records the console as running.
echo running > "$(dirname "$0")/../isc.state"
